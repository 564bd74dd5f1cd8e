/*
 * Declares the appbar and sort list views and the bindable sort item that a concrete binding fills
 * in.
 */
package com.gallavan.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.core.model.FilterItem;

/**
 * Binding of activity_lowest_sub_product (the history-lowest sub-category list): its sort options
 * row shows while a sort item is set.
 */
public abstract class SubProductBinding extends ViewDataBinding {

    /**
     * Null means no sort is chosen. The Impl hides sortRecyclerView while it is null.
     */
    @Bindable
    protected FilterItem mSort;
    @NonNull
    public final RelativeLayout appbar;
    @NonNull
    public final RecyclerView sortRecyclerView;

    /**
     * The subclass passes the appbar and the sort list from its binding slots in this order.
     */
    protected SubProductBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout appbar, RecyclerView sortRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appbar = appbar;
        this.sortRecyclerView = sortRecyclerView;
    }

    /**
     * Returns the last value given to setSort, which may be null.
     */
    @Nullable
    public FilterItem getSort() {
        return mSort;
    }

    public abstract void setSort(@Nullable FilterItem sort);
}

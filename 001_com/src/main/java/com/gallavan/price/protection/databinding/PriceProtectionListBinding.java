/*
 * Binding base for price_protection_list_fragment, the older price-protection list page. It
 * exposes the bottom bar, the check-all text, the SmartRefreshLayout and the GWDRecyclerView,
 * along with the bindable editMode and checkedAll Booleans that drive the bottom bar and the
 * check-all text.
 */
package com.gallavan.price.protection.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.core.view.GWDRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding of price_protection_list_fragment, the older price-protection list page: the delete
 * bar shows in edit mode, and the check-all box follows checkedAll.
 */
public abstract class PriceProtectionListBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final TextView ivCheckAll;
    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;
    @NonNull
    public final GWDRecyclerView recyclerView;
    @Bindable
    protected Boolean mEditMode;
    @Bindable
    protected Boolean mCheckedAll;

    /**
     * The views come from the array that the Impl constructor fills through mapBindings.
     */
    protected PriceProtectionListBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout bottomLayout,
                                         TextView ivCheckAll, SmartRefreshLayout smartRefreshLayout, GWDRecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomLayout = bottomLayout;
        this.ivCheckAll = ivCheckAll;
        this.smartRefreshLayout = smartRefreshLayout;
        this.recyclerView = recyclerView;
    }

    /**
     * The bottom bar updates on the next pass of executeBindings.
     */
    public abstract void setEditMode(@Nullable Boolean editMode);

    @Nullable
    public Boolean getEditMode() {
        return mEditMode;
    }

    /**
     * The check-all icon updates on the next pass of executeBindings.
     */
    public abstract void setCheckedAll(@Nullable Boolean checkedAll);

    @Nullable
    public Boolean getCheckedAll() {
        return mCheckedAll;
    }
}

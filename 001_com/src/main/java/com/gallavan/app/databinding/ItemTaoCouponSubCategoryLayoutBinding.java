/*
 * Declares an abstract data-binding class for a sub-category filter cell: it exposes an image view
 * and a name view and holds a bindable FilterItem. A subclass implements setFilterItem to store
 * the item and update these views.
 */
package com.gallavan.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.view.GWDTextView;

public abstract class ItemTaoCouponSubCategoryLayoutBinding extends ViewDataBinding {
    @NonNull
    public final SimpleDraweeView image;
    @NonNull
    public final GWDTextView nameView;
    /**
     * The filter item the cell shows; written only through setFilterItem.
     */
    @Bindable
    protected FilterItem mFilterItem;

    /**
     * Both views are stored as public fields so callers can reach them directly.
     */
    protected ItemTaoCouponSubCategoryLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SimpleDraweeView image, GWDTextView nameView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.nameView = nameView;
    }

    /**
     * Implementations must record the change and request a rebind instead of updating views
     * directly.
     */
    public abstract void setFilterItem(@Nullable FilterItem filterItem);
}

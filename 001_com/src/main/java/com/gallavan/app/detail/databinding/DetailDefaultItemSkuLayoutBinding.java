/*
 * Declares the bindable Sku option and the two named views of a Sku item row; a concrete subclass
 * fills the views from the mapped layout and renders the option when bindings execute.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.detail.adapter.delegate.DetailSkuAdapter;
import com.gallavan.core.view.GWDTextView;

public abstract class DetailDefaultItemSkuLayoutBinding extends ViewDataBinding {

    /**
     * Set through setSkuOption, which the subclass reaches from the variable id BR.sku rather than
     * from an id matching this field's name.
     */
    @Bindable
    protected DetailSkuAdapter.SkuItem mSkuOption;

    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final GWDTextView valueView;

    public abstract void setSkuOption(@Nullable DetailSkuAdapter.SkuItem skuOption);

    protected DetailDefaultItemSkuLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout contentLayout
        , com.gallavan.core.view.GWDTextView valueView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.valueView = valueView;
    }
}

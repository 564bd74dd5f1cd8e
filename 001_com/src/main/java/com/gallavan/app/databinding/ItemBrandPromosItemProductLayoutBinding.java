/*
 * Declares an abstract data-binding class for a small product item: it exposes the image view and
 * holds a bindable Product and title. Subclasses implement setProduct and setTitle, which store
 * the value and schedule a rebind that updates the views.
 */
package com.gallavan.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.enty.Product;
import com.gallavan.core.view.GWDTextView;

public abstract class ItemBrandPromosItemProductLayoutBinding extends ViewDataBinding {
    @NonNull
    public final SimpleDraweeView image;
    /**
     * Inputs for the item. The product supplies the image and the title supplies the text of a
     * view the subclass keeps privately.
     */
    @Bindable
    protected Product mProduct;
    @Bindable
    protected String mTitle;

    /**
     * nameView and priceView are accepted to match the subclass call order; only image is stored.
     */
    protected ItemBrandPromosItemProductLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SimpleDraweeView image, GWDTextView nameView, GWDTextView priceView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
    }

    public abstract void setProduct(@Nullable Product product);

    public abstract void setTitle(@Nullable String title);
}

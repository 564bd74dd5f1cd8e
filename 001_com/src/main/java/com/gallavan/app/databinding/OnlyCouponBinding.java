/*
 * Declares the title TextView and the bindable product that a concrete binding fills in.
 */
package com.gallavan.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.enty.Product;

/**
 * Binding of the coupon-only product screen (activity_only_coupon): its title shows the product's
 * title.
 */
public abstract class OnlyCouponBinding extends ViewDataBinding {
    @NonNull
    public final TextView title;

    /**
     * Nullable. The Impl shows an empty title while it is null.
     */
    @Bindable
    protected Product mProduct;

    /**
     * The subclass supplies the title view, which it finds by id.
     */
    protected OnlyCouponBinding(Object bindingComponent, View root, int localFieldCount, TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.title = title;
    }

    public abstract void setProduct(@Nullable Product product);
}

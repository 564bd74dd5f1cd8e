/*
 * Declares the fields of a product list row binding: the bindable product and highlighted flag,
 * plus eight views covering the image, name, badge, price, two flow layouts, shop and divider. The
 * constructor stores the views it receives by position, and the setters for product, highlighted
 * and selected are left for subclasses to implement.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.enty.QWProduct;

public abstract class DetailDefaultProductNormalListLayoutBinding extends ViewDataBinding {

    @Bindable
    protected QWProduct mProduct;
    /**
     * A nullable Boolean, so an unset value is held as null rather than as false.
     */
    @Bindable
    protected Boolean mHighlighted;

    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView imageView;
    @NonNull
    public final TextView nameView;
    /**
     * Holds the constructor's promoView argument, not a view passed in under a badge name.
     */
    @NonNull
    public final ImageView badgeView;
    @NonNull
    public final com.gallavan.core.view.PriceView priceView;
    @NonNull
    public final com.gallavan.core.view.flow.FlowLayout tagsLayout;
    @NonNull
    public final com.gallavan.core.view.flow.FlowLayout promoLayout;
    @NonNull
    public final TextView shopView;
    @NonNull
    public final View divider;

    public abstract void setProduct(@Nullable QWProduct product);

    public abstract void setHighlighted(@Nullable Boolean highlighted);

    public abstract void setSelected(@Nullable Boolean selected);

    /**
     * Views are passed by position, so any caller has to keep this exact parameter order, or a
     * field will receive the wrong view.
     */
    protected DetailDefaultProductNormalListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.facebook.drawee.view.SimpleDraweeView imageView
        , TextView nameView
        , LinearLayout linearLayout
        , ImageView promoView
        , com.gallavan.core.view.PriceView priceView
        , com.gallavan.core.view.flow.FlowLayout tagsLayout
        , com.gallavan.core.view.flow.FlowLayout promoLayout
        , TextView shopView
        , View divider
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.nameView = nameView;
        this.badgeView = promoView;
        this.priceView = priceView;
        this.tagsLayout = tagsLayout;
        this.promoLayout = promoLayout;
        this.shopView = shopView;
        this.divider = divider;
    }
}

/*
 * Declares an abstract data-binding class for a product row layout: it holds references to seven
 * of the layout's views and two bindable inputs, a Product and a title string. A concrete subclass
 * supplies setProduct and setTitle, which record the new value, mark it dirty and request a rebind
 * that later writes it into these views.
 */
package com.gallavan.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.enty.Product;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.flow.FlowLayout;

public abstract class ItemBrandDetailProductLayoutBinding extends ViewDataBinding {
    @NonNull
    public final SimpleDraweeView image;
    @NonNull
    public final ImageView marketIcon;
    @NonNull
    public final GWDTextView marketName;
    @NonNull
    public final GWDTextView priceText;
    @NonNull
    public final GWDTextView titleView;
    @NonNull
    public final FlowLayout tagLayout;
    @NonNull
    public final GWDTextView promoView;
    /**
     * The product whose image, market, price, tags and promo the row shows; it is written only
     * through setProduct.
     */
    @Bindable
    protected Product mProduct;
    /**
     * Text for titleView; an implementation decides visibility from it, so null or empty can hide
     * the view.
     */
    @Bindable
    protected String mTitle;

    /**
     * The constructor receives fourteen views in the order the subclass reads them from its
     * bindings array, but keeps only seven of them as fields.
     */
    protected ItemBrandDetailProductLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView goodsTitle, View titleDivider, FlowLayout couponList, SimpleDraweeView image
        , ImageView marketIcon, GWDTextView marketName, GWDTextView priceText, LinearLayout priceInfo
        , ConstraintLayout topLayout, View topSpace, TextView trendBuyList, GWDTextView titleView
        , FlowLayout tagLayout, GWDTextView promoView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.marketIcon = marketIcon;
        this.marketName = marketName;
        this.priceText = priceText;
        this.titleView = titleView;
        this.tagLayout = tagLayout;
        this.promoView = promoView;
    }

    /**
     * Implementations must store the value, flag it dirty and request a rebind rather than
     * touching views directly.
     */
    public abstract void setProduct(@Nullable Product product);

    public abstract void setTitle(@Nullable String title);
}

/*
 * Abstract data-binding class for the shop row. It holds fifteen views, including three score
 * columns (left, center and right), each with a level icon, a score text and a title text. The
 * rest are the shop name, market icon, image, divider, spacer and the layout around them. A
 * subclass hands the views to the constructor and implements setShop over the bindable shop field.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding parent of DetailItemBindShopBindingImpl (detail_item_bind_shop): the views in the
 * order its implementation hands them over, and the shop variable.
 */
public abstract class DetailItemBindShopBinding extends ViewDataBinding {
    /**
     * The subclass passes its mapped views in exactly this parameter order. Swapping two arguments
     * of the same type would compile and then quietly fill the wrong view. _localFieldCount tells
     * ViewDataBinding how many observable fields it tracks.
     */
    protected DetailItemBindShopBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView centerLevelIcon
        , android.widget.TextView centerScoreText
        , android.widget.TextView centerTitleText
        , android.view.View divider
        , com.facebook.drawee.view.SimpleDraweeView imageView
        , android.widget.ImageView leftLevelIcon
        , android.widget.TextView leftScoreText
        , android.widget.TextView leftTitleText
        , android.widget.ImageView marketIcon
        , android.widget.TextView shopName
        , android.widget.ImageView rightLevelIcon
        , android.widget.TextView rightScoreText
        , android.widget.TextView rightTitleText
        , androidx.constraintlayout.widget.ConstraintLayout shopLayout
        , android.view.View space
    ) {
        // Java requires the super call first. The final fields are assigned only after
        // ViewDataBinding has taken the root and binding component.
        super(_bindingComponent, _root, _localFieldCount);
        this.centerLevelIcon = centerLevelIcon;
        this.centerScoreText = centerScoreText;
        this.centerTitleText = centerTitleText;
        this.divider = divider;
        this.imageView = imageView;
        this.leftLevelIcon = leftLevelIcon;
        this.leftScoreText = leftScoreText;
        this.leftTitleText = leftTitleText;
        this.marketIcon = marketIcon;
        this.shopName = shopName;
        this.rightLevelIcon = rightLevelIcon;
        this.rightScoreText = rightScoreText;
        this.rightTitleText = rightTitleText;
        this.shopLayout = shopLayout;
        this.space = space;
    }

    /**
     * The implementation decides how a shop, which may be null, reaches the views.
     */
    public abstract void setShop(@Nullable com.gallavan.app.enty.Shop shop);

    @NonNull
    public final android.widget.ImageView centerLevelIcon;
    @NonNull
    public final android.widget.TextView centerScoreText;
    @NonNull
    public final android.widget.TextView centerTitleText;
    @NonNull
    public final android.view.View divider;
    /**
     * This is a Fresco SimpleDraweeView, so its image is set through Fresco's image loading rather
     * than as a plain ImageView bitmap.
     */
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView imageView;
    @NonNull
    public final android.widget.ImageView leftLevelIcon;
    @NonNull
    public final android.widget.TextView leftScoreText;
    @NonNull
    public final android.widget.TextView leftTitleText;
    @NonNull
    public final android.widget.ImageView marketIcon;
    @NonNull
    public final android.widget.TextView shopName;
    @NonNull
    public final android.widget.ImageView rightLevelIcon;
    @NonNull
    public final android.widget.TextView rightScoreText;
    @NonNull
    public final android.widget.TextView rightTitleText;
    /**
     * The constraint layout that holds the shop views is exposed as well, so callers can act on
     * the whole block.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout shopLayout;
    @NonNull
    public final android.view.View space;
    @Bindable
    protected com.gallavan.app.enty.Shop mShop;
}

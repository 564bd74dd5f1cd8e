/*
 * Abstract binding for a product list item, typed to its views and variables. The subclass passes
 * ten views to the constructor, which keeps nine as public fields; titleLayout is passed in but
 * gets no field. Three bindable fields, the product and two Boolean switches, are filled through
 * abstract setters that the subclass implements and reads in its bind pass.
 */
package com.gallavan.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceView;
import com.gallavan.core.view.flow.FlowLayout;

public abstract class LowestItemProductLayoutBinding extends ViewDataBinding {

    @NonNull
    public final View topView;
    /**
     * The product entity whose data the subclass binds into the item's views.
     */
    @Bindable
    protected QWProduct mProduct;
    /**
     * Bindable Boolean filled by setShowTag.
     */
    @Bindable
    protected Boolean mShowTag;
    /**
     * Bindable Boolean filled by setShowBadge.
     */
    @Bindable
    protected Boolean mShowBadge;
    @NonNull
    public final SimpleDraweeView productImage;
    @NonNull
    public final GWDTextView titleView;
    @NonNull
    public final ImageView badgeImage;
    @NonNull
    public final PriceView priceView;
    @NonNull
    public final FlowLayout tagsLayout;
    @NonNull
    public final FlowLayout labelsLayout;
    @NonNull
    public final GWDTextView shopNameView;
    @NonNull
    public final View bottomView;

    /**
     * Parameter order fixes which mapped view lands in which field; titleLayout, fourth here, is
     * not stored.
     */
    protected LowestItemProductLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View topView, SimpleDraweeView productImage, GWDTextView titleView, LinearLayout titleLayout, ImageView badgeImage, PriceView priceView, FlowLayout tagsLayout, FlowLayout labelsLayout, GWDTextView shopNameView, View bottomView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topView = topView;
        this.productImage = productImage;
        this.titleView = titleView;
        this.badgeImage = badgeImage;
        this.priceView = priceView;
        this.tagsLayout = tagsLayout;
        this.labelsLayout = labelsLayout;
        this.shopNameView = shopNameView;
        this.bottomView = bottomView;
    }
    /**
     * Declared here so callers holding this base type can set each variable without knowing the
     * subclass.
     */
    public abstract void setProduct(@Nullable QWProduct product);
    public abstract void setShowTag(@Nullable Boolean showTag);
    public abstract void setShowBadge(@Nullable Boolean showBadge);
}

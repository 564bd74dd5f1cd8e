/*
 * Declares the data-binding view holder for a browsed-product history row. The constructor
 * receives the row's inflated views plus a nested title-layout binding and keeps them in public
 * final fields. The product, selected and editing values are bindable variables, and a concrete
 * subclass must provide the setters.
 */
package com.gallavan.history.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import com.gallavan.history.model.BroweProduct;

public abstract class HistoryItemProductLayoutBinding extends ViewDataBinding {

    @NonNull
    public final ImageView deleteIcon;

    @NonNull
    public final SimpleDraweeView productImage;

    /**
     * Nested binding for the included title section, so its views are reached through it rather
     * than directly.
     */
    @NonNull
    public final HistoryItemProductTitleLayoutBinding titleLayout;

    @NonNull
    public final SimpleDraweeView shopLogo;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView price;
    @NonNull
    public final TextView stockOutLabel;
    @NonNull
    public final View stockOutMask;

    /**
     * Hands the root view and local field count to ViewDataBinding, then stores the views:
     * salePriceText becomes price, productCollection becomes stockOutLabel and divider becomes
     * stockOutMask.
     */
    protected HistoryItemProductLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView deleteIcon, SimpleDraweeView productImage, HistoryItemProductTitleLayoutBinding titleLayout, SimpleDraweeView shopLogo, TextView priceText, TextView salePriceText, ConstraintLayout contentLayout, ConstraintLayout defaultLayout, TextView productCollection, View divider, TextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deleteIcon = deleteIcon;
        this.productImage = productImage;
        this.titleLayout = titleLayout;
        this.shopLogo = shopLogo;
        this.priceText = priceText;
        this.nameText = nameText;
        this.price = salePriceText;
        this.stockOutLabel = productCollection;
        this.stockOutMask = divider;
    }

    @Bindable
    protected BroweProduct product;

    @Bindable
    protected Boolean selected;

    @Bindable
    protected Boolean editing;

    /**
     * Abstract, so a concrete subclass supplies how the product reaches the bound views.
     */
    public abstract void setProduct(BroweProduct product);

    public abstract void setEditing(Boolean editing);
}

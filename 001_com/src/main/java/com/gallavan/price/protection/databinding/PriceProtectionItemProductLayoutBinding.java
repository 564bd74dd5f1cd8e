/*
 * Declares the bindable inputs and the view fields of a product row layout.
 * PriceProtectionItemProductLayoutBindingImpl fills these fields from its mapped view array and
 * computes each view's state from the three inputs.
 */
package com.gallavan.price.protection.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.core.view.GWDTextView;

import model.PriceProtectionItem;

public abstract class PriceProtectionItemProductLayoutBinding extends ViewDataBinding {
    /**
     * executeBindings reads this value; a null product clears the title, image and prices and
     * hides the original-price label and the bottom layout.
     */
    @Bindable
    protected PriceProtectionItem mProduct;

    /**
     * A null value counts as false, which hides iconImage.
     */
    @Bindable
    protected Boolean mImageVisible;

    /**
     * True hides both priceText and priceLabel; a null value counts as false and leaves them
     * shown.
     */
    @Bindable
    protected Boolean mPriceHidden;

    @NonNull
    public final SimpleDraweeView productImage;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final GWDTextView originalPriceText;

    @NonNull
    public final GWDTextView originalPriceLabel;

    @NonNull
    public final GWDTextView priceText;

    @NonNull
    public final GWDTextView priceLabel;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final GWDTextView titleText;

    // desc, downLink and toLink are passed in but not kept as fields.
    protected PriceProtectionItemProductLayoutBinding(Object bindingComponent, View root, int localFieldCount,
            GWDTextView desc, View downLink, SimpleDraweeView productImage, ImageView iconImage,
            GWDTextView originalPriceText, GWDTextView originalPriceLabel, GWDTextView priceText,
            GWDTextView priceLabel, ConstraintLayout bottomLayout, GWDTextView titleText, GWDTextView toLink) {
        // localFieldCount is passed through to ViewDataBinding; the Impl passes 0, so no
        // observable fields are tracked.
        super(bindingComponent, root, localFieldCount);
        this.productImage = productImage;
        this.iconImage = iconImage;
        this.originalPriceText = originalPriceText;
        this.originalPriceLabel = originalPriceLabel;
        this.priceText = priceText;
        this.priceLabel = priceLabel;
        this.bottomLayout = bottomLayout;
        this.titleText = titleText;
    }
}

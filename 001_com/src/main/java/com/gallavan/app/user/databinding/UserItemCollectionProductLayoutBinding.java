/*
 * Abstract binding for a collected product row. It exposes the row's text, image, check and
 * divider views to the code that fills the row. It declares three bindable variables for a
 * subclass to apply: the CollectItem and two nullable Boolean flags for edit mode and selection.
 * The constructor receives the row's views in a fixed order and keeps a subset of them as public
 * fields.
 */
package com.gallavan.app.user.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.user.data.model.CollectItem;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.flow.FlowLayout;

public abstract class UserItemCollectionProductLayoutBinding extends ViewDataBinding {
    @NonNull
    public final GWDTextView nameView;

    @NonNull
    public final SimpleDraweeView coverImage;

    @NonNull
    public final ImageView checkIcon;

    @NonNull
    public final SimpleDraweeView badgeImage;

    @NonNull
    public final GWDTextView titleView;

    @NonNull
    public final GWDTextView priceView;


    @NonNull
    public final GWDTextView discountView;

    @NonNull
    public final View divider;

    /**
     * Holds the bound product; it is declared here for a subclass to store and read when binding.
     */
    @Bindable
    protected CollectItem item;

    /**
     * Nullable Boolean, so a subclass has to decide how a null edit mode is shown.
     */
    @Bindable
    protected Boolean editMode;

    @Bindable
    protected Boolean selected;

    /**
     * Parameters arrive in a fixed view order, and each stored field must take the parameter for
     * its own view. Several share the type GWDTextView or SimpleDraweeView, so swapping two of
     * them would still compile but bind the wrong view.
     */
    protected UserItemCollectionProductLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
            , GWDTextView nameView, GWDTextView proPrice, TextView proPriceICurrency, ConstraintLayout rootLayout, FlowLayout tagContainer, SimpleDraweeView coverImage, LinearLayout cbLayout, ImageView checkIcon, SimpleDraweeView badgeImage, GWDTextView titleView, GWDTextView srcNameView, GWDTextView priceView, LinearLayout priceLayout, TextView discount, View dcPayStart, GWDTextView discountView, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameView = nameView;
        this.coverImage = coverImage;
        this.checkIcon = checkIcon;
        this.badgeImage = badgeImage;
        this.titleView = titleView;
        this.priceView = priceView;
        this.discountView = discountView;
        this.divider = divider;
    }

}

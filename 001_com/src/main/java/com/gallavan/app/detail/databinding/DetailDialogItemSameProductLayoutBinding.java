/*
 * Binds a layout whose root is a LinearLayout to ten typed child fields, including a nested
 * ConstraintLayout and LinearLayout, a FlowLayout, a PriceTextView and two image views. inflate
 * produces the tree and hands it to bind, which finds each id beneath the root in a fixed order
 * before calling the private constructor. The first id not found stops binding with an exception
 * naming it, so a returned instance never has a null field.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.core.view.flow.FlowLayout;

public final class DetailDialogItemSameProductLayoutBinding implements ViewBinding {
    /**
     * Unlike the dialog bindings alongside it, the root here is a LinearLayout, so getRoot returns
     * that type and bind casts to it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final GWDTextView desc;

    @NonNull
    public final RoundSimpleDraweeView image;

    @NonNull
    public final AppCompatImageView ivPromoPriceLabel;

    @NonNull
    public final GWDTextView marketName;

    @NonNull
    public final PriceTextView price;

    /**
     * Also a LinearLayout, but this is a child found by id and is distinct from the root.
     */
    @NonNull
    public final LinearLayout priceLayout;

    /**
     * Held as a FlowLayout. bind fails if the view with this id is absent, even if the layout
     * never puts anything in it.
     */
    @NonNull
    public final FlowLayout promoFlowlayout;

    @NonNull
    public final GWDTextView title;

    @NonNull
    public final GWDTextView tvOrgPrice;

    /**
     * bind passes arguments in this exact order. With four GWDTextView parameters, a swapped
     * argument would compile but bind the wrong view.
     */
    private DetailDialogItemSameProductLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout container, @NonNull GWDTextView desc, @NonNull RoundSimpleDraweeView image,
            @NonNull AppCompatImageView ivPromoPriceLabel, @NonNull GWDTextView marketName,
            @NonNull PriceTextView price, @NonNull LinearLayout priceLayout, @NonNull FlowLayout promoFlowlayout,
            @NonNull GWDTextView title, @NonNull GWDTextView tvOrgPrice) {
        this.rootView = rootView;
        this.container = container;
        this.desc = desc;
        this.image = image;
        this.ivPromoPriceLabel = ivPromoPriceLabel;
        this.marketName = marketName;
        this.price = price;
        this.priceLayout = priceLayout;
        this.promoFlowlayout = promoFlowlayout;
        this.title = title;
        this.tvOrgPrice = tvOrgPrice;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailDialogItemSameProductLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root's layout parameters are not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailDialogItemSameProductLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // root is the inflated LinearLayout because attachToRoot is false. parent, when given, is
        // only passed to the inflater here.
        View root = inflater.inflate(R.layout.detail_dialog_item_same_product_layout, parent, false);
        // Requires a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailDialogItemSameProductLayoutBinding bind(@NonNull View rootView) {
        // The first missing view breaks out of the block; its id is reported below.
        int id;
        // On a break, control skips the return and reaches the error lines after this block, with
        // id still holding the failed lookup.
        missingId: {
            // Lookups reach only this root's descendants, so views with the same id in other
            // layouts are never found here.
            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.desc;
            GWDTextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }

            id = R.id.image;
            RoundSimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.iv_promo_price_label;
            AppCompatImageView ivPromoPriceLabel = ViewBindings.findChildViewById(rootView, id);
            if (ivPromoPriceLabel == null) {
                break missingId;
            }

            id = R.id.market_name;
            GWDTextView marketName = ViewBindings.findChildViewById(rootView, id);
            if (marketName == null) {
                break missingId;
            }

            // price and price_layout are separate ids checked in that order, so a missing price is
            // reported before price_layout is looked up at all.
            id = R.id.price;
            PriceTextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            id = R.id.price_layout;
            LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
            if (priceLayout == null) {
                break missingId;
            }

            id = R.id.promo_flowlayout;
            FlowLayout promoFlowlayout = ViewBindings.findChildViewById(rootView, id);
            if (promoFlowlayout == null) {
                break missingId;
            }

            id = R.id.title;
            GWDTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tv_org_price;
            GWDTextView tvOrgPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvOrgPrice == null) {
                break missingId;
            }

            // All ten lookups must succeed before this point. The cast throws ClassCastException
            // if the root given to bind is not a LinearLayout.
            return new DetailDialogItemSameProductLayoutBinding((LinearLayout) rootView, container, desc, image,
                    ivPromoPriceLabel, marketName, price, priceLayout, promoFlowlayout, title, tvOrgPrice);
        }
        // For example, if image is missing but container and desc exist, id is R.id.image here and
        // the message ends with that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

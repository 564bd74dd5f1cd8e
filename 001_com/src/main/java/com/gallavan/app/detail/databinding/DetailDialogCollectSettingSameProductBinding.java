/*
 * Gives typed, non-null access to the six child views of a layout rooted in a ConstraintLayout,
 * one of which is a Guideline. inflate creates the tree and passes it to bind, which looks up each
 * id below the root in turn and only then calls the private constructor. A missing id ends binding
 * with an exception that names it, so a returned object always has every field set.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;

public final class DetailDialogCollectSettingSameProductBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The Guideline is required just like the other views, so removing it from the layout makes
     * bind fail even though a Guideline draws nothing.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final RoundSimpleDraweeView ivSiteIcon;

    @NonNull
    public final AppCompatImageView ivToggle;

    @NonNull
    public final PriceTextView priceTextView;

    @NonNull
    public final GWDTextView tvBetag;

    @NonNull
    public final GWDTextView tvShopName;

    /**
     * Only bind calls this private constructor, and only with non-null arguments.
     */
    private DetailDialogCollectSettingSameProductBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline guideline, @NonNull RoundSimpleDraweeView ivSiteIcon,
            @NonNull AppCompatImageView ivToggle, @NonNull PriceTextView priceTextView, @NonNull GWDTextView tvBetag,
            @NonNull GWDTextView tvShopName) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.ivSiteIcon = ivSiteIcon;
        this.ivToggle = ivToggle;
        this.priceTextView = priceTextView;
        this.tvBetag = tvBetag;
        this.tvShopName = tvShopName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailDialogCollectSettingSameProductBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout parameters are not resolved against a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailDialogCollectSettingSameProductBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that root is the layout itself rather than the parent. Attaching
        // happens below and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.detail_dialog_collect_setting_same_product, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailDialogCollectSettingSameProductBinding bind(@NonNull View rootView) {
        // The first missing view breaks out of the block; its id is reported below.
        int id;
        // When a lookup fails, the break jumps past the return to the error code after this block,
        // with id still set to the failed lookup. For example, a missing tv_betag leaves id equal
        // to R.id.tv_betag.
        missingId: {
            id = R.id.guideline;
            // findChildViewById searches only below rootView and returns null when no descendant
            // has the id.
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.iv_site_icon;
            RoundSimpleDraweeView ivSiteIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivSiteIcon == null) {
                break missingId;
            }

            id = R.id.iv_toggle;
            AppCompatImageView ivToggle = ViewBindings.findChildViewById(rootView, id);
            if (ivToggle == null) {
                break missingId;
            }

            id = R.id.price_text_view;
            PriceTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
            if (priceTextView == null) {
                break missingId;
            }

            id = R.id.tv_betag;
            GWDTextView tvBetag = ViewBindings.findChildViewById(rootView, id);
            if (tvBetag == null) {
                break missingId;
            }

            id = R.id.tv_shop_name;
            GWDTextView tvShopName = ViewBindings.findChildViewById(rootView, id);
            if (tvShopName == null) {
                break missingId;
            }

            // Throws ClassCastException if the bound root is not a ConstraintLayout, even after
            // all six lookups have succeeded.
            return new DetailDialogCollectSettingSameProductBinding((ConstraintLayout) rootView, guideline, ivSiteIcon,
                    ivToggle, priceTextView, tvBetag, tvShopName);
        }
        // Only the first missing id, in the alphabetical order of the lookups above, is named in
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds an inflated coupon view by finding its required children under the given root and holding
 * them in final fields. bind looks up each child id in turn. If all six are found, it builds the
 * binding. Otherwise it stops at the first one it cannot find and throws an exception that names
 * that id.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailAdapterCouponViewBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View couponButton;

    @NonNull
    public final GWDTextView preText;

    @NonNull
    public final GWDTextView tvCouponDetail;

    @NonNull
    public final GWDTextView tvCouponValue;

    @NonNull
    public final GWDTextView tvCouponValueLabel;

    private DetailAdapterCouponViewBinding(@NonNull ConstraintLayout rootView, @NonNull View couponButton,
            @NonNull Guideline couponGuideline, @NonNull GWDTextView preText,
            @NonNull GWDTextView tvCouponDetail, @NonNull GWDTextView tvCouponValue,
            @NonNull GWDTextView tvCouponValueLabel) {
        this.rootView = rootView;
        this.couponButton = couponButton;
        this.preText = preText;
        this.tvCouponDetail = tvCouponDetail;
        this.tvCouponValue = tvCouponValue;
        this.tvCouponValueLabel = tvCouponValueLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailAdapterCouponViewBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so after a break it names the first view that
        // was not found.
        int id;
        // The labelled block lets any failed lookup jump straight to the error path below. The
        // order matters: if coupon_button and coupon_guideline are found but pre_text is not, id
        // is R.id.pre_text when the break happens.
        missingId: {
            id = R.id.coupon_button;
            View couponButton = ViewBindings.findChildViewById(rootView, id);
            if (couponButton == null) {
                break missingId;
            }

            id = R.id.coupon_guideline;
            Guideline couponGuideline = ViewBindings.findChildViewById(rootView, id);
            if (couponGuideline == null) {
                break missingId;
            }

            id = R.id.pre_text;
            GWDTextView preText = ViewBindings.findChildViewById(rootView, id);
            if (preText == null) {
                break missingId;
            }

            id = R.id.tv_coupon_detail;
            GWDTextView tvCouponDetail = ViewBindings.findChildViewById(rootView, id);
            if (tvCouponDetail == null) {
                break missingId;
            }

            id = R.id.tv_coupon_value;
            GWDTextView tvCouponValue = ViewBindings.findChildViewById(rootView, id);
            if (tvCouponValue == null) {
                break missingId;
            }

            id = R.id.tv_coupon_value_label;
            GWDTextView tvCouponValueLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvCouponValueLabel == null) {
                break missingId;
            }

            // Reached only when all six lookups succeed. The cast throws ClassCastException if the
            // root is not a ConstraintLayout.
            return new DetailAdapterCouponViewBinding((ConstraintLayout) rootView, couponButton, couponGuideline,
                    preText, tvCouponDetail, tvCouponValue, tvCouponValueLabel);
        }
        // getResourceName returns the full name in package:id/entry form, so the message says
        // which required view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

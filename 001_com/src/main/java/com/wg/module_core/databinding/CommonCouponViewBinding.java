/*
 * Holds typed references to the children of the coupon view layout, whose root is a
 * ConstraintLayout. The children include three Guideline helpers, a background image and several
 * text views. inflate loads the layout and hands the result to bind, and bind can also be called
 * on a view inflated elsewhere. bind checks twelve ids in a fixed order and builds the binding
 * only when all are present. Otherwise it throws a NullPointerException naming the first missing
 * id.
 */
package com.wg.module_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.core.view.GWDTextView;
import com.wg.module_core.R;

public final class CommonCouponViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class carrying coupon_button in the layout satisfies bind;
   * callers needing a specific widget must cast it themselves.
   */
  @NonNull
  public final View couponButton;

  /**
   * Guidelines draw nothing but are real children with ids, so bind requires them like any other
   * view; removing one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline couponGuideline;

  @NonNull
  public final Guideline couponOfRebateGuideline;

  @NonNull
  public final AppCompatImageView couponOfRebateIvBackground;

  @NonNull
  public final Guideline couponOfRebateTexGuideline;

  @NonNull
  public final GWDTextView preText;

  @NonNull
  public final GWDTextView tvCouponDetail;

  @NonNull
  public final GWDTextView tvCouponLimit;

  @NonNull
  public final GWDTextView tvCouponLink;

  @NonNull
  public final AppCompatTextView tvCouponOfRebateValue;

  @NonNull
  public final GWDTextView tvCouponValue;

  @NonNull
  public final GWDTextView tvCouponValueLabel;

  private CommonCouponViewBinding(@NonNull ConstraintLayout rootView, @NonNull View couponButton,
      @NonNull Guideline couponGuideline, @NonNull Guideline couponOfRebateGuideline,
      @NonNull AppCompatImageView couponOfRebateIvBackground,
      @NonNull Guideline couponOfRebateTexGuideline, @NonNull GWDTextView preText,
      @NonNull GWDTextView tvCouponDetail, @NonNull GWDTextView tvCouponLimit,
      @NonNull GWDTextView tvCouponLink, @NonNull AppCompatTextView tvCouponOfRebateValue,
      @NonNull GWDTextView tvCouponValue, @NonNull GWDTextView tvCouponValueLabel) {
    this.rootView = rootView;
    this.couponButton = couponButton;
    this.couponGuideline = couponGuideline;
    this.couponOfRebateGuideline = couponOfRebateGuideline;
    this.couponOfRebateIvBackground = couponOfRebateIvBackground;
    this.couponOfRebateTexGuideline = couponOfRebateTexGuideline;
    this.preText = preText;
    this.tvCouponDetail = tvCouponDetail;
    this.tvCouponLimit = tvCouponLimit;
    this.tvCouponLink = tvCouponLink;
    this.tvCouponOfRebateValue = tvCouponOfRebateValue;
    this.tvCouponValue = tvCouponValue;
    this.tvCouponValueLabel = tvCouponValueLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonCouponViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonCouponViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params, and attaching happens below by hand so the returned
    // view is the inflated root, not parent. attachToParent true with a null parent cannot work.
    View root = inflater.inflate(R.layout.common_coupon_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonCouponViewBinding bind(@NonNull View rootView) {
    int id;
    // Block labelled missingId: each lookup records its id first, and the first null result breaks
    // out with id still set to that view's id, skipping the remaining lookups.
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

      id = R.id.coupon_of_rebate_guideline;
      Guideline couponOfRebateGuideline = ViewBindings.findChildViewById(rootView, id);
      if (couponOfRebateGuideline == null) {
        break missingId;
      }

      id = R.id.coupon_of_rebate_iv_background;
      AppCompatImageView couponOfRebateIvBackground = ViewBindings.findChildViewById(rootView, id);
      if (couponOfRebateIvBackground == null) {
        break missingId;
      }

      id = R.id.coupon_of_rebate_tex_guideline;
      Guideline couponOfRebateTexGuideline = ViewBindings.findChildViewById(rootView, id);
      if (couponOfRebateTexGuideline == null) {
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

      id = R.id.tv_coupon_limit;
      GWDTextView tvCouponLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponLimit == null) {
        break missingId;
      }

      id = R.id.tv_coupon_link;
      GWDTextView tvCouponLink = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponLink == null) {
        break missingId;
      }

      id = R.id.tv_coupon_of_rebate_value;
      // Unlike the neighbouring text fields this one is an AppCompatTextView, so the view with
      // this id must be that class or a subclass or the assignment throws ClassCastException.
      AppCompatTextView tvCouponOfRebateValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponOfRebateValue == null) {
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

      // Reached only when all twelve lookups found their view; the cast assumes the layout root is
      // a ConstraintLayout.
      return new CommonCouponViewBinding((ConstraintLayout) rootView, couponButton,
          couponGuideline, couponOfRebateGuideline, couponOfRebateIvBackground,
          couponOfRebateTexGuideline, preText, tvCouponDetail, tvCouponLimit, tvCouponLink,
          tvCouponOfRebateValue, tvCouponValue, tvCouponValueLabel);
    }
    // Resolves the id recorded at the break into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

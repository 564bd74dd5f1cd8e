/*
 * Binds the new coupon layout, whose root element is itself a CouponView. That same view is
 * exposed as couponAdapterView, so bind does no lookup by id, only a null check and a cast.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.CouponView;

public final class DetailLayoutCouponNewBinding implements ViewBinding {
  @NonNull
  private final CouponView rootView;

  /**
   * Same object as rootView and getRoot(), because bind fills it by casting the root.
   */
  @NonNull
  public final CouponView couponAdapterView;

  private DetailLayoutCouponNewBinding(@NonNull CouponView rootView,
      @NonNull CouponView couponAdapterView) {
    this.rootView = rootView;
    this.couponAdapterView = couponAdapterView;
  }

  @Override
  @NonNull
  public CouponView getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailLayoutCouponNewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the caller must attach the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailLayoutCouponNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the CouponView itself, not the parent. Explicit attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.detail_layout_coupon_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailLayoutCouponNewBinding bind(@NonNull View rootView) {
    // A null argument fails here with the message rootView instead of inside the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a CouponView.
    CouponView couponAdapterView = (CouponView) rootView;

    return new DetailLayoutCouponNewBinding((CouponView) rootView, couponAdapterView);
  }
}

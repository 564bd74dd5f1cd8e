/*
 * Binding for the single-coupon row layout that stores only the root ConstraintLayout, returned by
 * getRoot.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DetailOnlyCouponLayoutBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootLayout;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  private DetailOnlyCouponLayoutBinding(@NonNull ConstraintLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static DetailOnlyCouponLayoutBinding bind(@NonNull View rootView) {
    // The view is cast, not searched or checked, so a non-ConstraintLayout root throws
    // ClassCastException.
    return new DetailOnlyCouponLayoutBinding((ConstraintLayout) rootView);
  }
}

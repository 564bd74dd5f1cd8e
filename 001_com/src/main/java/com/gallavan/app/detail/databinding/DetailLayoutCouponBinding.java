/*
 * Exposes a LinearLayout root for a coupon layout and holds no child view references.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DetailLayoutCouponBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootLayout;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  private DetailLayoutCouponBinding(@NonNull LinearLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static DetailLayoutCouponBinding bind(@NonNull View rootView) {
    return new DetailLayoutCouponBinding((LinearLayout) rootView);
  }
}

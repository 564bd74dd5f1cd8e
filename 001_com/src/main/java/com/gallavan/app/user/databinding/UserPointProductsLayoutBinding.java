/*
 * Wraps a LinearLayout root for the ViewBinding interface and exposes nothing but that root.
 */
package com.gallavan.app.user.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UserPointProductsLayoutBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private UserPointProductsLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static UserPointProductsLayoutBinding bind(@NonNull View rootView) {
    // No child views are looked up; the given view is cast straight to LinearLayout, and any other
    // type throws ClassCastException.
    return new UserPointProductsLayoutBinding((LinearLayout) rootView);
  }

}

/*
 * View binding that wraps an already inflated layout and exposes only its root ConstraintLayout.
 * bind casts the given view, so a root of any other type throws ClassCastException, and no child
 * views are looked up.
 */
package com.gallavan.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class HomeMagicIndicatorLayoutBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private HomeMagicIndicatorLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static HomeMagicIndicatorLayoutBinding bind(@NonNull View rootView) {
    return new HomeMagicIndicatorLayoutBinding((ConstraintLayout) rootView);
  }

}

/*
 * Wraps a ConstraintLayout root as a ViewBinding; the only stored state is the root, set once by
 * bind through the private constructor.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DetailItemShopAroundInfoLayoutBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private DetailItemShopAroundInfoLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static DetailItemShopAroundInfoLayoutBinding bind(@NonNull View rootView) {
    // The view must be a ConstraintLayout, otherwise this cast throws ClassCastException.
    return new DetailItemShopAroundInfoLayoutBinding((ConstraintLayout) rootView);
  }

}

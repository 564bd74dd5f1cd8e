/*
 * Holds a ConstraintLayout root behind ViewBinding; none of its children are looked up.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DetailPromoInfoTagLayoutBinding implements ViewBinding {

  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private DetailPromoInfoTagLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  /**
   * bind is a plain cast, so a root of another type throws ClassCastException.
   */
  @NonNull
  public static DetailPromoInfoTagLayoutBinding bind(@NonNull View rootView) {
    return new DetailPromoInfoTagLayoutBinding((ConstraintLayout) rootView);
  }
}

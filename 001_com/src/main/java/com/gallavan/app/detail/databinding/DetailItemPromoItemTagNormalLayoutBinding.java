/*
 * Presents a ConstraintLayout root through ViewBinding; because bind only casts and stores the
 * root, binding calls nothing on the view itself.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DetailItemPromoItemTagNormalLayoutBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private DetailItemPromoItemTagNormalLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static DetailItemPromoItemTagNormalLayoutBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the view is some other type.
    return new DetailItemPromoItemTagNormalLayoutBinding((ConstraintLayout) rootView);
  }

}

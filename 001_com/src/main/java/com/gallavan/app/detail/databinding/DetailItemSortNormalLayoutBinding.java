/*
 * Binds a ConstraintLayout root for ViewBinding access; bind does no child lookups and getRoot
 * returns the stored root.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DetailItemSortNormalLayoutBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private DetailItemSortNormalLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static DetailItemSortNormalLayoutBinding bind(@NonNull View rootView) {
    // Passing any other view type throws ClassCastException at this cast.
    return new DetailItemSortNormalLayoutBinding((ConstraintLayout) rootView);
  }

}

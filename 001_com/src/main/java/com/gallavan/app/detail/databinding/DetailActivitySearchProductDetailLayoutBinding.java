/*
 * View binding whose only view is the root ConstraintLayout. bind casts the given view directly,
 * so a view of any other type throws ClassCastException.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DetailActivitySearchProductDetailLayoutBinding implements ViewBinding {

  @NonNull
  private ConstraintLayout rootLayout;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  private DetailActivitySearchProductDetailLayoutBinding(@NonNull ConstraintLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static DetailActivitySearchProductDetailLayoutBinding bind(@NonNull View rootView) {
    return new DetailActivitySearchProductDetailLayoutBinding((ConstraintLayout) rootView);
  }

}

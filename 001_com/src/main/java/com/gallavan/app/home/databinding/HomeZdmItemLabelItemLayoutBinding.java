/*
 * View binding for a layout with no bound children. bind only casts the given view to
 * ConstraintLayout and wraps it, throwing ClassCastException for any other view type. getRoot
 * returns that same view.
 */
package com.gallavan.app.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class HomeZdmItemLabelItemLayoutBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private HomeZdmItemLabelItemLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static HomeZdmItemLabelItemLayoutBinding bind(@NonNull View rootView) {
    return new HomeZdmItemLabelItemLayoutBinding((ConstraintLayout) rootView);
  }
}

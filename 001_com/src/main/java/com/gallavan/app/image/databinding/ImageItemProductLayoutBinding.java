/*
 * View binding with no bound children. bind casts the given view to ConstraintLayout and wraps it,
 * throwing ClassCastException otherwise, and getRoot returns that same view.
 */
package com.gallavan.app.image.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ImageItemProductLayoutBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private ImageItemProductLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ImageItemProductLayoutBinding bind(@NonNull View rootView) {
    return new ImageItemProductLayoutBinding((ConstraintLayout) rootView);
  }
}

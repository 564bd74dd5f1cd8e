/*
 * Wraps a point info layout by its ConstraintLayout root alone, exposing no child views.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DetailLayoutPointInfoLayoutBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootLayout;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  private DetailLayoutPointInfoLayoutBinding(@NonNull ConstraintLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static DetailLayoutPointInfoLayoutBinding bind(@NonNull View rootView) {
    return new DetailLayoutPointInfoLayoutBinding((ConstraintLayout) rootView);
  }
}

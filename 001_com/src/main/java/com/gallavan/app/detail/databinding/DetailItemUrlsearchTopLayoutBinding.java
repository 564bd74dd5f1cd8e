/*
 * Wraps a layout whose root is a ConstraintLayout and exposes no child views.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DetailItemUrlsearchTopLayoutBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootLayout;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  private DetailItemUrlsearchTopLayoutBinding(@NonNull ConstraintLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static DetailItemUrlsearchTopLayoutBinding bind(@NonNull View rootView) {
    return new DetailItemUrlsearchTopLayoutBinding((ConstraintLayout) rootView);
  }
}

/*
 * Wraps the ConstraintLayout root of a product info layout. No child views are exposed, only the
 * root through getRoot.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DetailLayoutItemUrlproductInfoLayoutBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootLayout;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  private DetailLayoutItemUrlproductInfoLayoutBinding(@NonNull ConstraintLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static DetailLayoutItemUrlproductInfoLayoutBinding bind(@NonNull View rootView) {
    return new DetailLayoutItemUrlproductInfoLayoutBinding((ConstraintLayout) rootView);
  }
}

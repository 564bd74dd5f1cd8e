/*
 * Binds a header layout, keeping only its ConstraintLayout root, returned by getRoot, with no
 * child fields.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DetailLayoutListproductLowestHeaderBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootLayout;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  private DetailLayoutListproductLowestHeaderBinding(@NonNull ConstraintLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static DetailLayoutListproductLowestHeaderBinding bind(@NonNull View rootView) {
    return new DetailLayoutListproductLowestHeaderBinding((ConstraintLayout) rootView);
  }
}

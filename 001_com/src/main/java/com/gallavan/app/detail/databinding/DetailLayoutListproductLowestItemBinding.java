/*
 * Wraps one list item layout by its ConstraintLayout root. No child views are exposed, only the
 * root via getRoot.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DetailLayoutListproductLowestItemBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootLayout;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  private DetailLayoutListproductLowestItemBinding(@NonNull ConstraintLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static DetailLayoutListproductLowestItemBinding bind(@NonNull View rootView) {
    return new DetailLayoutListproductLowestItemBinding((ConstraintLayout) rootView);
  }
}

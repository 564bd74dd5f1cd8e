/*
 * Holds only the ConstraintLayout root of a placeholder layout, returned by getRoot. No child
 * views are looked up or stored.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DetailLayoutListproductLowestPlaceholderLayoutBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootLayout;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  private DetailLayoutListproductLowestPlaceholderLayoutBinding(@NonNull ConstraintLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static DetailLayoutListproductLowestPlaceholderLayoutBinding bind(@NonNull View rootView) {
    return new DetailLayoutListproductLowestPlaceholderLayoutBinding((ConstraintLayout) rootView);
  }
}

/*
 * Holds the ConstraintLayout root of an image pager layout and offers no child views.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DetailLayoutImagePagerBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootLayout;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  private DetailLayoutImagePagerBinding(@NonNull ConstraintLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static DetailLayoutImagePagerBinding bind(@NonNull View rootView) {
    return new DetailLayoutImagePagerBinding((ConstraintLayout) rootView);
  }
}

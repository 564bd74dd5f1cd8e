/*
 * Keeps the ConstraintLayout root of an info layout. getRoot returns it, and no child views are
 * exposed.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DetailLayoutInfoOfZdmNewBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootLayout;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  private DetailLayoutInfoOfZdmNewBinding(@NonNull ConstraintLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static DetailLayoutInfoOfZdmNewBinding bind(@NonNull View rootView) {
    return new DetailLayoutInfoOfZdmNewBinding((ConstraintLayout) rootView);
  }
}

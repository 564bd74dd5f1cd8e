/*
 * Keeps the root ConstraintLayout of its layout and returns it from getRoot; no other view of the
 * layout is held.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DetailLayoutInfoOfZdmBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootLayout;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  private DetailLayoutInfoOfZdmBinding(@NonNull ConstraintLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static DetailLayoutInfoOfZdmBinding bind(@NonNull View rootView) {
    // rootView must be a ConstraintLayout, or the cast throws ClassCastException; the new binding
    // holds that same view.
    return new DetailLayoutInfoOfZdmBinding((ConstraintLayout) rootView);
  }
}

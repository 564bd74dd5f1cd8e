/*
 * Wraps an inflated ConstraintLayout root in the ViewBinding interface; bind looks up no child
 * views.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DetailLayoutSearchProductInfoNewBinding implements ViewBinding {

  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private DetailLayoutSearchProductInfoNewBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  /**
   * bind only casts, so any root view that is not a ConstraintLayout throws ClassCastException
   * here.
   */
  @NonNull
  public static DetailLayoutSearchProductInfoNewBinding bind(@NonNull View rootView) {
    return new DetailLayoutSearchProductInfoNewBinding((ConstraintLayout) rootView);
  }
}

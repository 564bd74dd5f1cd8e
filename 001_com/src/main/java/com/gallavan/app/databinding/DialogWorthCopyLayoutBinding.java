/*
 * View binding for a dialog layout that exposes just its root ConstraintLayout. bind wraps a view
 * the caller already inflated and casts it, so a root of another type throws ClassCastException.
 */
package com.gallavan.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogWorthCopyLayoutBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private DialogWorthCopyLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static DialogWorthCopyLayoutBinding bind(@NonNull View rootView) {
    return new DialogWorthCopyLayoutBinding((ConstraintLayout) rootView);
  }

}

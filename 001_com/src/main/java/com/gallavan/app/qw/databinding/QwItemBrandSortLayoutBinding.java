/*
 * Holds the ConstraintLayout root of an inflated view and returns it from getRoot; there is no
 * inflate method, so callers must inflate first.
 */
package com.gallavan.app.qw.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class QwItemBrandSortLayoutBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout root;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  private QwItemBrandSortLayoutBinding(@NonNull ConstraintLayout root) {
    this.root = root;
  }

  @NonNull
  public static QwItemBrandSortLayoutBinding bind(@NonNull View rootView) {
    // bind does not check any children, and fails only when the cast to ConstraintLayout fails.
    return new QwItemBrandSortLayoutBinding((ConstraintLayout) rootView);
  }
}

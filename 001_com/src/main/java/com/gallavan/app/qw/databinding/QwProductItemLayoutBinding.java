/*
 * Wraps an inflated view with a LinearLayout root and returns that root from getRoot; no child
 * views are kept.
 */
package com.gallavan.app.qw.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class QwProductItemLayoutBinding implements ViewBinding {
  @NonNull
  private LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  private QwProductItemLayoutBinding(@NonNull LinearLayout root) {
    this.root = root;
  }

  @NonNull
  public static QwProductItemLayoutBinding bind(@NonNull View rootView) {
    // Requires a LinearLayout root; any other type throws ClassCastException, since bind performs
    // no further checks.
    return new QwProductItemLayoutBinding((LinearLayout) rootView);
  }
}

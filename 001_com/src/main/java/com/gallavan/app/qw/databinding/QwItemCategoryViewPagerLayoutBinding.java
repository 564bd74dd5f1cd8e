/*
 * Wraps an inflated view whose root is a LinearLayout, and exposes that root alone through
 * getRoot.
 */
package com.gallavan.app.qw.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class QwItemCategoryViewPagerLayoutBinding implements ViewBinding {
  @NonNull
  private LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  private QwItemCategoryViewPagerLayoutBinding(@NonNull LinearLayout root) {
    this.root = root;
  }

  @NonNull
  public static QwItemCategoryViewPagerLayoutBinding bind(@NonNull View rootView) {
    // The cast needs a LinearLayout root; a ConstraintLayout or any other type throws
    // ClassCastException, since no child lookup is done.
    return new QwItemCategoryViewPagerLayoutBinding((LinearLayout) rootView);
  }
}

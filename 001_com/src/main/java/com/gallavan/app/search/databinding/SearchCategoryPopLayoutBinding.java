/*
 * Keeps the ConstraintLayout root of an inflated view and hands it back from getRoot; no child
 * views are looked up or stored.
 */
package com.gallavan.app.search.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SearchCategoryPopLayoutBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout root;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  private SearchCategoryPopLayoutBinding(@NonNull ConstraintLayout root) {
    this.root = root;
  }

  @NonNull
  public static SearchCategoryPopLayoutBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException for any root type other than ConstraintLayout; bind
    // performs no other checks.
    return new SearchCategoryPopLayoutBinding((ConstraintLayout) rootView);
  }
}

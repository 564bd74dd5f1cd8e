/*
 * Keeps the LinearLayout root of an inflated view and returns it from getRoot, with no typed child
 * fields.
 */
package com.gallavan.app.search.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SearchItemListZdmProductLayoutBinding implements ViewBinding {
  @NonNull
  private LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  private SearchItemListZdmProductLayoutBinding(@NonNull LinearLayout root) {
    this.root = root;
  }

  @NonNull
  public static SearchItemListZdmProductLayoutBinding bind(@NonNull View rootView) {
    // The cast needs a LinearLayout root; any other type throws ClassCastException, because bind
    // looks up no IDs.
    return new SearchItemListZdmProductLayoutBinding((LinearLayout) rootView);
  }
}

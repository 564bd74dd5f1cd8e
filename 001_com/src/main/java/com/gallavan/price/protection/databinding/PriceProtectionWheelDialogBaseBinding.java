/*
 * View binding for a layout whose root is a LinearLayout and which exposes no child views. bind
 * casts the given root view and wraps it, and getRoot returns it.
 */
package com.gallavan.price.protection.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PriceProtectionWheelDialogBaseBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private PriceProtectionWheelDialogBaseBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static PriceProtectionWheelDialogBaseBinding bind(@NonNull View rootView) {
    // The cast throws a ClassCastException unless the view passed in is a LinearLayout, so pass
    // the layout's root view.
    return new PriceProtectionWheelDialogBaseBinding((LinearLayout) rootView);
  }
}

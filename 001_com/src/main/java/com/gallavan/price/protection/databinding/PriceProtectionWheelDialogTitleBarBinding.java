/*
 * View binding for a layout whose root is a FrameLayout and which exposes no child views. bind
 * casts the given root view and wraps it, and getRoot returns it.
 */
package com.gallavan.price.protection.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PriceProtectionWheelDialogTitleBarBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  private PriceProtectionWheelDialogTitleBarBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static PriceProtectionWheelDialogTitleBarBinding bind(@NonNull View rootView) {
    // The cast throws a ClassCastException unless the view passed in is a FrameLayout, so pass the
    // layout's root view.
    return new PriceProtectionWheelDialogTitleBarBinding((FrameLayout) rootView);
  }
}

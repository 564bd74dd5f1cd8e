/*
 * View binding for a header layout whose root is a ConstraintLayout and which exposes no child
 * views. bind casts the given root view and wraps it, and getRoot returns it.
 */
package com.gallavan.price.protection.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PriceProtectionWorthItemDefaultHeaderBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private PriceProtectionWorthItemDefaultHeaderBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static PriceProtectionWorthItemDefaultHeaderBinding bind(@NonNull View rootView) {
    // The cast throws a ClassCastException if the view passed in is not a ConstraintLayout, so
    // pass the inflated layout's root.
    return new PriceProtectionWorthItemDefaultHeaderBinding((ConstraintLayout) rootView);
  }
}

/*
 * Wraps a header layout that exposes only its ConstraintLayout root, with no child fields. inflate
 * builds the layout and passes the root to bind, which checks it for null and casts it. Since
 * nothing is looked up, no missing-view error can occur.
 */
package com.gallavan.price.protection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gallavan.price.protection.R;

public final class PriceProtectionMultiOutHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private PriceProtectionMultiOutHeaderBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceProtectionMultiOutHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceProtectionMultiOutHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.price_protection_multi_out_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceProtectionMultiOutHeaderBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-id path, so a null root is the only case reported,
    // named by the parameter rather than by a resource.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException here.
    return new PriceProtectionMultiOutHeaderBinding((ConstraintLayout) rootView);
  }
}

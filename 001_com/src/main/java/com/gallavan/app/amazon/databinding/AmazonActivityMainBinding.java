/*
 * Binds the main activity layout, which exposes no child views: the binding holds only the root
 * ConstraintLayout, returned by getRoot. Inflating, with or without a parent, goes through bind,
 * as in the other bindings here.
 */
package com.gallavan.app.amazon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gallavan.app.amazon.R;

public final class AmazonActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private AmazonActivityMainBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmazonActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmazonActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.amazon_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Performs no child lookup, so it cannot fail on a missing id; it throws NullPointerException on
   * a null rootView and ClassCastException if the root is not a ConstraintLayout.
   */
  @NonNull
  public static AmazonActivityMainBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AmazonActivityMainBinding((ConstraintLayout) rootView);
  }
}

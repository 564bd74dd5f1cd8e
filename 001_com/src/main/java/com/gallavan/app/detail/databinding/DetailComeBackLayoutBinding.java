/*
 * Wraps the detail_come_back_layout layout, whose root is a FrameLayout with no child views bound.
 * The binding carries only that root.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gallavan.app.detail.R;

public final class DetailComeBackLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private DetailComeBackLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailComeBackLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailComeBackLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_come_back_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailComeBackLayoutBinding bind(@NonNull View rootView) {
    // With no children to look up there is no labelled block. A null root is rejected here with a
    // NullPointerException whose message is just rootView, because the @NonNull annotation is not
    // checked at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout fails with ClassCastException here.
    return new DetailComeBackLayoutBinding((FrameLayout) rootView);
  }
}

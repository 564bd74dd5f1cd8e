/*
 * Binds a layout whose root view is itself a RebateAdapterView, exposing it through getRoot and
 * through the rebateAdapterView field; no child lookups are made.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.activity.view.RebateAdapterView;

public final class DetailLayoutRebateNewBinding implements ViewBinding {
  @NonNull
  private final RebateAdapterView rootView;

  /**
   * Always the same object as rootView, because bind casts the root itself instead of searching
   * its children.
   */
  @NonNull
  public final RebateAdapterView rebateAdapterView;

  private DetailLayoutRebateNewBinding(@NonNull RebateAdapterView rootView,
      @NonNull RebateAdapterView rebateAdapterView) {
    this.rootView = rootView;
    this.rebateAdapterView = rebateAdapterView;
  }

  @Override
  @NonNull
  public RebateAdapterView getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailLayoutRebateNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailLayoutRebateNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_layout_rebate_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailLayoutRebateNewBinding bind(@NonNull View rootView) {
    // An explicit null check gives a named message, since the annotation alone does not stop a
    // null argument at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here.
    RebateAdapterView rebateAdapterView = (RebateAdapterView) rootView;

    return new DetailLayoutRebateNewBinding((RebateAdapterView) rootView, rebateAdapterView);
  }
}

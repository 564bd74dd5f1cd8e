/*
 * Wraps a LinearLayout root view behind the ViewBinding interface; bind is the only way to build
 * one, and getRoot hands back the same view it was given.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DetailItemFollowStateLayoutNewBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private DetailItemFollowStateLayoutNewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static DetailItemFollowStateLayoutNewBinding bind(@NonNull View rootView) {
    // A view of any other type fails here with ClassCastException.
    return new DetailItemFollowStateLayoutNewBinding((LinearLayout) rootView);
  }

}

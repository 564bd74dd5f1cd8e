/*
 * Wraps the LinearLayout root of a group adapter layout for ViewBinding and keeps no child view
 * fields at all.
 */
package com.gallavan.app.user.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UserTaskIntegralGroupAdapterLayoutBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private UserTaskIntegralGroupAdapterLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static UserTaskIntegralGroupAdapterLayoutBinding bind(@NonNull View rootView) {
    // The view is cast straight to LinearLayout with no child lookups, so passing any other view
    // type throws ClassCastException.
    return new UserTaskIntegralGroupAdapterLayoutBinding((LinearLayout) rootView);
  }

}

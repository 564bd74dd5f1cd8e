/*
 * Wraps the ConstraintLayout root of an adapter item layout for ViewBinding and holds no
 * references to child views.
 */
package com.gallavan.app.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class UserTaskDakaAdapterLayoutBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private UserTaskDakaAdapterLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static UserTaskDakaAdapterLayoutBinding bind(@NonNull View rootView) {
    // The view handed in is cast directly, so it must be the ConstraintLayout root; any other view
    // type throws ClassCastException.
    return new UserTaskDakaAdapterLayoutBinding((ConstraintLayout) rootView);
  }

}

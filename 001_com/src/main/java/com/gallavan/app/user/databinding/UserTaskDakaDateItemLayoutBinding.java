/*
 * Gives a date item layout's ConstraintLayout root a ViewBinding wrapper that holds only that root
 * and no children.
 */
package com.gallavan.app.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class UserTaskDakaDateItemLayoutBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private UserTaskDakaDateItemLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static UserTaskDakaDateItemLayoutBinding bind(@NonNull View rootView) {
    // Nothing below the root is searched; the given view is cast to ConstraintLayout, and any
    // other type throws ClassCastException.
    return new UserTaskDakaDateItemLayoutBinding((ConstraintLayout) rootView);
  }

}

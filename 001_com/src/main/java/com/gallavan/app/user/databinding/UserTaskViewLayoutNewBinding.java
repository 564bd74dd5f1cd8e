/*
 * Holds typed references to the task panel's title, its description and the LinearLayout that
 * holds task rows, so code filling the panel needs no manual lookups. Both inflate methods create
 * the panel layout and then call bind, which checks every required child and throws an exception
 * naming the first missing id.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDTextView;

public final class UserTaskViewLayoutNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView desc;

  @NonNull
  public final LinearLayout taskList;

  @NonNull
  public final GWDTextView title;

  private UserTaskViewLayoutNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView desc, @NonNull LinearLayout taskList, @NonNull GWDTextView title) {
    this.rootView = rootView;
    this.desc = desc;
    this.taskList = taskList;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserTaskViewLayoutNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserTaskViewLayoutNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens next, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.user_task_view_layout_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserTaskViewLayoutNewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run desc, task_list, title, and id always holds the last id tried, so a break here
    // reports the view that was not found.
    missingId: {
      id = R.id.desc;
      GWDTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.task_list;
      LinearLayout taskList = ViewBindings.findChildViewById(rootView, id);
      if (taskList == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every child was found, so a wrong
      // root type surfaces as a ClassCastException rather than the missing-id error.
      return new UserTaskViewLayoutNewBinding((ConstraintLayout) rootView, desc, taskList, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

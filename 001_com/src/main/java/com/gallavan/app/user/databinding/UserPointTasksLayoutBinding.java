/*
 * Wraps user_point_tasks_layout, whose root ConstraintLayout is itself the task list layout,
 * together with a recycler view and a background view below it. inflate builds the tree and passes
 * it to bind. bind checks the two child ids in order and throws with the missing id's name if
 * either is absent.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDRecyclerView;

public final class UserPointTasksLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: the root element carries this id, so it is taken from the root
   * instead of being searched for.
   */
  @NonNull
  public final ConstraintLayout taskListLayout;

  @NonNull
  public final GWDRecyclerView taskRecyclerView;

  @NonNull
  public final View viewBackground;

  private UserPointTasksLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout taskListLayout, @NonNull GWDRecyclerView taskRecyclerView,
      @NonNull View viewBackground) {
    this.rootView = rootView;
    this.taskListLayout = taskListLayout;
    this.taskRecyclerView = taskRecyclerView;
    this.viewBackground = viewBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserPointTasksLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserPointTasksLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the ConstraintLayout root that bind casts. Adding to parent
    // happens only on request, and parent must then be non-null.
    View root = inflater.inflate(R.layout.user_point_tasks_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserPointTasksLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup is done because the root is this view, and the child search below starts at the
      // root's children, so it would not match the root's own id.
      ConstraintLayout taskListLayout = (ConstraintLayout) rootView;

      // id is first assigned here, so a break can only name task_recycler_view or view_background.
      id = R.id.task_recycler_view;
      GWDRecyclerView taskRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (taskRecyclerView == null) {
        break missingId;
      }

      id = R.id.view_background;
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      // rootView and taskListLayout are passed as the same reference.
      return new UserPointTasksLayoutBinding((ConstraintLayout) rootView, taskListLayout,
          taskRecyclerView, viewBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

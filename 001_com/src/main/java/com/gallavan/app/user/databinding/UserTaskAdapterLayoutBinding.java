/*
 * Binds user_task_adapter_layout, a GWDShadowLayout root wrapping a single required TaskViewNew.
 * inflate builds the tree and calls bind, which throws with the task_view id's name if that child
 * is absent.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.user.R;
import com.gallavan.app.user.task.view.TaskViewNew;
import com.gallavan.core.view.GWDShadowLayout;

public final class UserTaskAdapterLayoutBinding implements ViewBinding {
  @NonNull
  private final GWDShadowLayout rootView;

  @NonNull
  public final TaskViewNew taskView;

  private UserTaskAdapterLayoutBinding(@NonNull GWDShadowLayout rootView,
      @NonNull TaskViewNew taskView) {
    this.rootView = rootView;
    this.taskView = taskView;
  }

  @Override
  @NonNull
  public GWDShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserTaskAdapterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the tree detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserTaskAdapterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the shadow layout root. When attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.user_task_adapter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserTaskAdapterLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.task_view;
      // The single required lookup. On failure id is still R.id.task_view, which the message then
      // names.
      TaskViewNew taskView = ViewBindings.findChildViewById(rootView, id);
      if (taskView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a GWDShadowLayout.
      return new UserTaskAdapterLayoutBinding((GWDShadowLayout) rootView, taskView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

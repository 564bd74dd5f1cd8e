/*
 * Binds user_task_daka_day_item_layout, whose ConstraintLayout root is also exposed as container,
 * to two guidelines, an image, left and right views and a title text view. inflate creates the
 * tree and calls bind. bind checks the six child ids in field order and returns an instance only
 * if all are found; otherwise it throws, naming the first missing id.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDTextView;

public final class UserTaskDakaDayItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: the root element itself carries this id, so it is not searched for.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Guidelines only position other views, but both are required, so their ids must stay in the
   * layout.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final View leftView;

  @NonNull
  public final View rightView;

  @NonNull
  public final GWDTextView title;

  /**
   * Reached only from bind, after every child has been found.
   */
  private UserTaskDakaDayItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull Guideline guideline,
      @NonNull Guideline guideline1, @NonNull ImageView iv, @NonNull View leftView,
      @NonNull View rightView, @NonNull GWDTextView title) {
    this.rootView = rootView;
    this.container = container;
    this.guideline = guideline;
    this.guideline1 = guideline1;
    this.iv = iv;
    this.leftView = leftView;
    this.rightView = rightView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserTaskDakaDayItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent supplying layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserTaskDakaDayItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the item root rather than parent. With attachToParent true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.user_task_daka_day_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserTaskDakaDayItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root directly, because the child search starts below the root and would not
      // match the root's own id.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Lookups begin here, so a failure reports guideline, guideline1, iv, left_view, right_view
      // or title. If several are missing, the earliest in this order is named.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      // leftView and rightView are bound as plain Views, so only View methods are available on
      // them without casting.
      id = R.id.left_view;
      View leftView = ViewBindings.findChildViewById(rootView, id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.right_view;
      View rightView = ViewBindings.findChildViewById(rootView, id);
      if (rightView == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView and container are passed as the same reference. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new UserTaskDakaDayItemLayoutBinding((ConstraintLayout) rootView, container, guideline,
          guideline1, iv, leftView, rightView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * View binding for user_toast_point_layout that gives typed access to its five id-tagged views.
 * inflate leads to bind, and bind leads to the private constructor. bind fails if any of the five
 * views is missing.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDTextView;

/**
 * The instance keeps direct references to the views, so it is valid only as long as that inflated
 * view tree is used.
 */
public final class UserToastPointLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final GWDTextView go;

  @NonNull
  public final ImageView ivRow;

  @NonNull
  public final GWDTextView pointValue;

  @NonNull
  public final GWDTextView title;

  /**
   * Reachable only from bind, after all five lookups returned non-null views.
   */
  private UserToastPointLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull GWDTextView go, @NonNull ImageView ivRow,
      @NonNull GWDTextView pointValue, @NonNull GWDTextView title) {
    this.rootView = rootView;
    this.container = container;
    this.go = go;
    this.ivRow = ivRow;
    this.pointValue = pointValue;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserToastPointLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, since it receives addView. The inflater
   * is always told not to attach so that this method can do it explicitly.
   */
  @NonNull
  public static UserToastPointLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_toast_point_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order container, go, iv_row, point_value, title. The first missing one
   * decides the exception message.
   */
  @NonNull
  public static UserToastPointLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Each failed check breaks out of this labeled block to the error path, and id tells which
    // view was missing.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.go;
      GWDTextView go = ViewBindings.findChildViewById(rootView, id);
      if (go == null) {
        break missingId;
      }

      id = R.id.iv_row;
      ImageView ivRow = ViewBindings.findChildViewById(rootView, id);
      if (ivRow == null) {
        break missingId;
      }

      id = R.id.point_value;
      GWDTextView pointValue = ViewBindings.findChildViewById(rootView, id);
      if (pointValue == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root itself is not looked up by id. It is simply cast, so the layout's top element
      // must be a ConstraintLayout.
      return new UserToastPointLayoutBinding((ConstraintLayout) rootView, container, go, ivRow,
          pointValue, title);
    }
    // The message names the missing view in resource-name form, such as
    // "<package>:id/point_value".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

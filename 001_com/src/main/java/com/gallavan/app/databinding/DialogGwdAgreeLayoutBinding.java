/*
 * Binds the dialog_gwd_agree_layout resource: a ConstraintLayout root plus a nested
 * ConstraintLayout and four GWDTextView instances. The inflate overloads build the tree and call
 * bind. bind checks the five ids in a fixed order, then constructs the binding or throws with the
 * first missing id's name. Nothing in the binding changes after construction.
 */
package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;
import com.gallavan.core.view.GWDTextView;

public final class DialogGwdAgreeLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView cancelAction;

  /**
   * Found by R.id.content beneath the root, so it is a nested ConstraintLayout, not rootView.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final GWDTextView desc;

  @NonNull
  public final GWDTextView submit;

  @NonNull
  public final GWDTextView title;

  /**
   * Private, so every instance comes from bind and holds only non-null views.
   */
  private DialogGwdAgreeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView cancelAction, @NonNull ConstraintLayout content, @NonNull GWDTextView desc,
      @NonNull GWDTextView submit, @NonNull GWDTextView title) {
    this.rootView = rootView;
    this.cancelAction = cancelAction;
    this.content = content;
    this.desc = desc;
    this.submit = submit;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGwdAgreeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent, so no container layout params apply and it stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGwdAgreeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only influences layout params. The explicit addView below keeps the
    // return value the layout root.
    View root = inflater.inflate(R.layout.dialog_gwd_agree_layout, parent, false);
    // Throws NullPointerException if attachToParent is true while parent is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root passed in must be a ConstraintLayout that holds all five ids beneath it.
   */
  @NonNull
  public static DialogGwdAgreeLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // If both desc and title are absent, desc is reported, because it is looked up first.
    missingId: {
      id = R.id.cancel_action;
      GWDTextView cancelAction = ViewBindings.findChildViewById(rootView, id);
      if (cancelAction == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.desc;
      GWDTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.submit;
      GWDTextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast here throws ClassCastException if rootView is not a ConstraintLayout.
      return new DialogGwdAgreeLayoutBinding((ConstraintLayout) rootView, cancelAction, content,
          desc, submit, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

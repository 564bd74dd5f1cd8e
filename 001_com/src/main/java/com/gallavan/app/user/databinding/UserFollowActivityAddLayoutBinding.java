/*
 * Holds typed references to the views of user_follow_activity_add_layout: a ConstraintLayout root,
 * a RelativeLayout bar, an image view, an edit text, a plain divider View and five GWDTextViews.
 * Callers get an instance either by inflating through inflate, which forwards to bind, or by
 * calling bind on a tree they already have. bind checks nine ids in a fixed order and constructs
 * the holder only when every one resolves; the first id that does not resolve is named in the
 * exception it throws instead.
 */
package com.gallavan.app.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDTextView;

public final class UserFollowActivityAddLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout appBar;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final GWDTextView demo;

  /**
   * Held as a plain View, so only base View methods are available on it without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatEditText edit;

  @NonNull
  public final GWDTextView submit;

  @NonNull
  public final GWDTextView titleTip;

  @NonNull
  public final GWDTextView tvClearText;

  @NonNull
  public final GWDTextView tvErrorTip;

  /**
   * Only stores the references it is given. It neither changes nor re-checks the views, because
   * bind has already rejected any null.
   */
  private UserFollowActivityAddLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout appBar, @NonNull AppCompatImageView back, @NonNull GWDTextView demo,
      @NonNull View divider, @NonNull AppCompatEditText edit, @NonNull GWDTextView submit,
      @NonNull GWDTextView titleTip, @NonNull GWDTextView tvClearText,
      @NonNull GWDTextView tvErrorTip) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.back = back;
    this.demo = demo;
    this.divider = divider;
    this.edit = edit;
    this.submit = submit;
    this.titleTip = titleTip;
    this.tvClearText = tvClearText;
    this.tvErrorTip = tvErrorTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build LayoutParams from, so the root's own layout_
   * attributes are not applied until the view is added to a container.
   */
  @NonNull
  public static UserFollowActivityAddLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserFollowActivityAddLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps inflation and attachment separate. The
    // parent is still used to build LayoutParams, and attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.user_follow_activity_add_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserFollowActivityAddLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The lookups run in alphabetical order of id, not in layout order. If both submit and
    // tv_error_tip are absent, the exception names submit, because the block exits at the first
    // failure.
    missingId: {
      id = R.id.app_bar;
      RelativeLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.demo;
      GWDTextView demo = ViewBindings.findChildViewById(rootView, id);
      if (demo == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.edit;
      AppCompatEditText edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.submit;
      GWDTextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.title_tip;
      GWDTextView titleTip = ViewBindings.findChildViewById(rootView, id);
      if (titleTip == null) {
        break missingId;
      }

      id = R.id.tv_clear_text;
      GWDTextView tvClearText = ViewBindings.findChildViewById(rootView, id);
      if (tvClearText == null) {
        break missingId;
      }

      id = R.id.tv_error_tip;
      GWDTextView tvErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTip == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout. A root of another type makes this cast throw
      // ClassCastException even though every child was found.
      return new UserFollowActivityAddLayoutBinding((ConstraintLayout) rootView, appBar, back, demo,
          divider, edit, submit, titleTip, tvClearText, tvErrorTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name of the id that failed, in
    // package:id/entry form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

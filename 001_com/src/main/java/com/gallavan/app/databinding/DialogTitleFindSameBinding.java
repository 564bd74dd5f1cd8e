/*
 * Binds the find-same title dialog layout and exposes its close icon, title and helper texts,
 * list, divider, blank area and inner container as typed fields. Either inflate overload funnels
 * into bind. bind checks seven required ids in a fixed order and creates the holder only when
 * every one resolves somewhere below the root. The first absent id stops the lookup and is
 * reported by resource name, and the field references never change once the holder is built.
 */
package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.WrapContentRecyclerView;

public final class DialogTitleFindSameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View blankView;

  /**
   * A second ConstraintLayout found beneath the root, separate from rootView, which is what
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final WrapContentRecyclerView recyclerView;

  @NonNull
  public final GWDTextView tvHelper;

  @NonNull
  public final GWDTextView tvTitle;

  @NonNull
  public final View viewLine;

  private DialogTitleFindSameBinding(@NonNull ConstraintLayout rootView, @NonNull View blankView,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView ivClose,
      @NonNull WrapContentRecyclerView recyclerView, @NonNull GWDTextView tvHelper,
      @NonNull GWDTextView tvTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.blankView = blankView;
    this.container = container;
    this.ivClose = ivClose;
    this.recyclerView = recyclerView;
    this.tvHelper = tvHelper;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTitleFindSameBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and the caller must
    // set them when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTitleFindSameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params. Attaching is left to addView
    // below, so the returned view is always the layout root.
    View root = inflater.inflate(R.layout.dialog_title_find_same, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTitleFindSameBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the throw below with id still set to its target, so one exit
    // path serves all seven checks.
    missingId: {
      id = R.id.blank_view;
      View blankView = ViewBindings.findChildViewById(rootView, id);
      if (blankView == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      WrapContentRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_helper;
      GWDTextView tvHelper = ViewBindings.findChildViewById(rootView, id);
      if (tvHelper == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root type raises
      // ClassCastException here, after every lookup has succeeded.
      return new DialogTitleFindSameBinding((ConstraintLayout) rootView, blankView, container,
          ivClose, recyclerView, tvHelper, tvTitle, viewLine);
    }
    // getResourceName turns the int id into "package:id/name" form. For example, if tv_helper is
    // the first id not found, the message ends in "<package>:id/tv_helper".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

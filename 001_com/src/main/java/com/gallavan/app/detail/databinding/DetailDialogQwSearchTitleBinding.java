/*
 * Binds the detail_dialog_qw_search_title layout and exposes its four child views as typed final
 * fields. inflate inflates the layout and passes the root to bind, which finds each child by id in
 * order and throws on the first one absent; only then is the private constructor called with all
 * four.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailDialogQwSearchTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final GWDTextView tvHelper;

  private DetailDialogQwSearchTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView ivClose,
      @NonNull RecyclerView recyclerView, @NonNull GWDTextView tvHelper) {
    this.rootView = rootView;
    this.container = container;
    this.ivClose = ivClose;
    this.recyclerView = recyclerView;
    this.tvHelper = tvHelper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailDialogQwSearchTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailDialogQwSearchTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the root's layout_* attributes get matching LayoutParams, and
    // attach stays false so the root itself is returned; addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.detail_dialog_qw_search_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailDialogQwSearchTitleBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // For example, with container and iv_close present but recycler_view absent, id is
    // R.id.recycler_view at the break, and only that id is reported even if tv_helper is missing
    // too.
    missingId: {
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
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_helper;
      GWDTextView tvHelper = ViewBindings.findChildViewById(rootView, id);
      if (tvHelper == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout or this cast throws; container is a separate
      // descendant found by lookup, not the root.
      return new DetailDialogQwSearchTitleBinding((ConstraintLayout) rootView, container, ivClose,
          recyclerView, tvHelper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

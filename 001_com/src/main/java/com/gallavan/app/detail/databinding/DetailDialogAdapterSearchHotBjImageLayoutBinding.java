/*
 * Wraps the detail_dialog_adapter_search_hot_bj_image_layout layout: a ConstraintLayout root
 * holding a required RecyclerView and a required title. The inflate overloads build the tree and
 * hand it to bind. bind resolves the RecyclerView, then the title, and returns the binding only if
 * both exist.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailDialogAdapterSearchHotBjImageLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only looked up here; this binding sets no adapter or layout manager on it, so that is left to
   * whoever uses the binding.
   */
  @NonNull
  public final RecyclerView childRecyclerView;

  @NonNull
  public final GWDTextView tvTitle;

  private DetailDialogAdapterSearchHotBjImageLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView childRecyclerView, @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.childRecyclerView = childRecyclerView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailDialogAdapterSearchHotBjImageLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailDialogAdapterSearchHotBjImageLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent shapes the root's LayoutParams only. Attaching goes through addView below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.detail_dialog_adapter_search_hot_bj_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailDialogAdapterSearchHotBjImageLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // child_recycler_view is checked before tv_title, so if both are missing the exception names
      // child_recycler_view.
      id = R.id.child_recycler_view;
      RecyclerView childRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (childRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException.
      return new DetailDialogAdapterSearchHotBjImageLayoutBinding((ConstraintLayout) rootView,
          childRecyclerView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

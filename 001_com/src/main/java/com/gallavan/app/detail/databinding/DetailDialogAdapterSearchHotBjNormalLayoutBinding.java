/*
 * Binds a layout made of a title view and a FlowLayout child, keeping typed references to both
 * plus the root. Either inflate overload reaches bind, which looks both children up in order and
 * builds the binding only when each is present, otherwise throwing with the missing view's
 * resource name.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.flow.FlowLayout;

public final class DetailDialogAdapterSearchHotBjNormalLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FlowLayout childFlowLayout;

  @NonNull
  public final GWDTextView tvTitle;

  private DetailDialogAdapterSearchHotBjNormalLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlowLayout childFlowLayout, @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.childFlowLayout = childFlowLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailDialogAdapterSearchHotBjNormalLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and gets no layout parameters built by a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailDialogAdapterSearchHotBjNormalLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_dialog_adapter_search_hot_bj_normal_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailDialogAdapterSearchHotBjNormalLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order and stop at the first null; with child_flow_layout absent,
    // tv_title is never searched and the message names child_flow_layout.
    missingId: {
      id = R.id.child_flow_layout;
      FlowLayout childFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (childFlowLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a missing child is reported before a
      // root of the wrong type would raise ClassCastException.
      return new DetailDialogAdapterSearchHotBjNormalLayoutBinding((ConstraintLayout) rootView,
          childFlowLayout, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the search_item_flow layout, a ConstraintLayout holding a text view and a clear icon.
 * inflate builds the tree and calls bind, which resolves the two children by id and fails with the
 * first missing id. On success the root is exposed twice, as getRoot and as the public root field.
 */
package com.wg.module_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wg.module_core.R;

public final class SearchItemFlowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemTV;

  @NonNull
  public final AppCompatImageView ivClear;

  /**
   * Same object as rootView. It is set from the cast root in bind rather than found by id, so it
   * can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout root;

  private SearchItemFlowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView itemTV,
      @NonNull AppCompatImageView ivClear, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.itemTV = itemTV;
    this.ivClear = ivClear;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchItemFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchItemFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_item_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchItemFlowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // item_TV is searched before iv_clear, and only the first absent one is named in the
      // exception.
      id = R.id.item_TV;
      TextView itemTV = ViewBindings.findChildViewById(rootView, id);
      if (itemTV == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      AppCompatImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      // The root view fills this field directly, and the cast throws ClassCastException if the
      // layout's top view is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new SearchItemFlowBinding((ConstraintLayout) rootView, itemTV, ivClear, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the rank item layout: a top-level LinearLayout with a nested LinearLayout and a title text
 * view. inflate builds the tree and calls bind. Bind looks up the two required children in order
 * and returns the holder, or throws naming the first id it could not find.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailItemRankLayoutNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child found by the id root, separate from the private rootView returned by getRoot. Don't
   * confuse the two when changing the layout.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final GWDTextView tvTitle;

  private DetailItemRankLayoutNewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout root, @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.root = root;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailItemRankLayoutNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailItemRankLayoutNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not the parent, comes back. Attaching is done by
    // hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.detail_item_rank_layout_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailItemRankLayoutNewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // root is checked before tv_title, so if both are missing the error names root.
      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting to LinearLayout assumes that is the layout's top element; otherwise it throws
      // ClassCastException.
      return new DetailItemRankLayoutNewBinding((LinearLayout) rootView, root, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

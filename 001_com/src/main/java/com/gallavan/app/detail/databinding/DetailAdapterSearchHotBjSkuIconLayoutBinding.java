/*
 * Binds the detail_adapter_search_hot_bj_sku_icon_layout layout, exposing a child RecyclerView and
 * a nested moreLayout ConstraintLayout with its tvMoreLabel text. bind resolves the three views
 * below the root in order and throws on the first one not found, so every public field is set
 * whenever a binding is returned; inflate just creates the view and calls bind.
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

public final class DetailAdapterSearchHotBjSkuIconLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView childRecyclerView;

  /**
   * A ConstraintLayout nested inside the root ConstraintLayout; it is found by id like the others,
   * not by position.
   */
  @NonNull
  public final ConstraintLayout moreLayout;

  @NonNull
  public final GWDTextView tvMoreLabel;

  private DetailAdapterSearchHotBjSkuIconLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView childRecyclerView, @NonNull ConstraintLayout moreLayout,
      @NonNull GWDTextView tvMoreLabel) {
    this.rootView = rootView;
    this.childRecyclerView = childRecyclerView;
    this.moreLayout = moreLayout;
    this.tvMoreLabel = tvMoreLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAdapterSearchHotBjSkuIconLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterSearchHotBjSkuIconLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; inflating with attachToRoot false returns the
    // layout root itself, and attachToParent true with a null parent would throw at addView.
    View root = inflater.inflate(R.layout.detail_adapter_search_hot_bj_sku_icon_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterSearchHotBjSkuIconLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.child_recycler_view;
      RecyclerView childRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (childRecyclerView == null) {
        break missingId;
      }

      id = R.id.more_layout;
      ConstraintLayout moreLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreLayout == null) {
        break missingId;
      }

      // tv_more_label is searched from the root, not from moreLayout, so it is found wherever it
      // sits in the tree.
      id = R.id.tv_more_label;
      GWDTextView tvMoreLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreLabel == null) {
        break missingId;
      }

      return new DetailAdapterSearchHotBjSkuIconLayoutBinding((ConstraintLayout) rootView,
          childRecyclerView, moreLayout, tvMoreLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

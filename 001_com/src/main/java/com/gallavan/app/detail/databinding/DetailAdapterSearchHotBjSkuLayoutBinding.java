/*
 * Binds the detail_adapter_search_hot_bj_sku_layout layout: a FlowLayout, a SKU RecyclerView and a
 * title text under a ConstraintLayout root. inflate builds the view and hands it to bind, which
 * fetches the three views in order and only constructs the binding once all are found, throwing
 * with the missing view's resource name otherwise.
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
import com.gallavan.core.view.flow.FlowLayout;

public final class DetailAdapterSearchHotBjSkuLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FlowLayout flowLayout;

  @NonNull
  public final RecyclerView skuRecyclerView;

  @NonNull
  public final GWDTextView tvTitle;

  private DetailAdapterSearchHotBjSkuLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlowLayout flowLayout, @NonNull RecyclerView skuRecyclerView,
      @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.flowLayout = flowLayout;
    this.skuRecyclerView = skuRecyclerView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAdapterSearchHotBjSkuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAdapterSearchHotBjSkuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this returns the layout root rather than the parent, which the
    // caller then holds through getRoot.
    View root = inflater.inflate(R.layout.detail_adapter_search_hot_bj_sku_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAdapterSearchHotBjSkuLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order of lookups decides which id is reported: flow_layout is checked before
      // sku_recycler_view and tv_title, so if all are absent the message names flow_layout.
      id = R.id.flow_layout;
      FlowLayout flowLayout = ViewBindings.findChildViewById(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      id = R.id.sku_recycler_view;
      RecyclerView skuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (skuRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; otherwise bind fails with
      // ClassCastException rather than the missing-view error.
      return new DetailAdapterSearchHotBjSkuLayoutBinding((ConstraintLayout) rootView, flowLayout,
          skuRecyclerView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

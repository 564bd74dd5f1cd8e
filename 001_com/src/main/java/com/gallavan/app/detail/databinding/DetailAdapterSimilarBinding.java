/*
 * Binds the similar-products section: a LinearLayout root with three required descendants, two
 * RecyclerViews and a title text view. Instances come only from bind, either directly or through
 * the inflate overloads. A binding either holds all three views or is never created, because bind
 * throws a NullPointerException naming the first missing id.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;

public final class DetailAdapterSimilarBinding implements ViewBinding {

  private final LinearLayout rootView;

  public final RecyclerView productRecyclerView;

  public final RecyclerView sortRecyclerView;

  public final GWDTextView tvTitle;

  private DetailAdapterSimilarBinding(LinearLayout rootView, RecyclerView productRecyclerView,
      RecyclerView sortRecyclerView, GWDTextView tvTitle) {
    this.rootView = rootView;
    this.productRecyclerView = productRecyclerView;
    this.sortRecyclerView = sortRecyclerView;
    this.tvTitle = tvTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DetailAdapterSimilarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DetailAdapterSimilarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so that inflate returns this layout's root rather than the parent;
    // attaching happens afterwards only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.detail_adapter_similar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DetailAdapterSimilarBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks run product list, then sort list, then title, and that order decides which id the
    // error names when more than one is missing.
    missingId: {
      id = R.id.product_recycler_view;
      RecyclerView productRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productRecyclerView == null) {
        break missingId;
      }

      id = R.id.sort_recycler_view;
      RecyclerView sortRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sortRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new DetailAdapterSimilarBinding((LinearLayout) rootView, productRecyclerView,
          sortRecyclerView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

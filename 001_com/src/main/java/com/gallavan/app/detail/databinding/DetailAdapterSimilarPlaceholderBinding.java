/*
 * Binds a LinearLayout root that holds a single required RecyclerView. With only one view to find,
 * bind checks it directly instead of using a labeled block, and throws a NullPointerException
 * carrying the resource name when the id is absent.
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

public final class DetailAdapterSimilarPlaceholderBinding implements ViewBinding {

  private final LinearLayout rootView;

  public final RecyclerView placeholderRecyclerView;

  private DetailAdapterSimilarPlaceholderBinding(LinearLayout rootView,
      RecyclerView placeholderRecyclerView) {
    this.rootView = rootView;
    this.placeholderRecyclerView = placeholderRecyclerView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DetailAdapterSimilarPlaceholderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DetailAdapterSimilarPlaceholderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns this layout's root rather than the parent;
    // attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.detail_adapter_similar_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DetailAdapterSimilarPlaceholderBinding bind(View rootView) {
    int id = R.id.placeholder_recycler_view;
    RecyclerView placeholderRecyclerView = ViewBindings.findChildViewById(rootView, id);
    if (placeholderRecyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if the root passed to bind is not a LinearLayout.
    return new DetailAdapterSimilarPlaceholderBinding((LinearLayout) rootView,
        placeholderRecyclerView);
  }
}

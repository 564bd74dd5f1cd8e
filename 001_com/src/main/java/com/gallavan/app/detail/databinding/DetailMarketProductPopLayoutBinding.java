/*
 * Binds the detail_market_product_pop_layout tree, exposing its root ConstraintLayout both as the
 * root and as the container field, plus one required recycler view found by id. inflate creates
 * the tree and hands it to bind. bind returns an instance only when the recycler view exists, and
 * otherwise throws a NullPointerException that carries the id's resource name.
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
import com.gallavan.core.view.GWDRecyclerView;

public final class DetailMarketProductPopLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final GWDRecyclerView recyclerView;

  private DetailMarketProductPopLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull GWDRecyclerView recyclerView) {
    this.rootView = rootView;
    this.container = container;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailMarketProductPopLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailMarketProductPopLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_market_product_pop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailMarketProductPopLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is the root view itself, so it is obtained by a cast rather than a lookup. A
      // root that is not a ConstraintLayout fails here with ClassCastException, and container and
      // rootView end up as the same object.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.recycler_view;
      GWDRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new DetailMarketProductPopLayoutBinding((ConstraintLayout) rootView, container,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

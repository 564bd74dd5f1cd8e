/*
 * Inflates the detail_layout_target_products_layout tree and keeps typed references to its root
 * ConstraintLayout and three required descendants. Both inflate overloads lead into bind, which
 * can also be called on a view that was inflated elsewhere. bind looks up each view by id and
 * calls the private constructor only after all of them are found, so every public field of a
 * returned instance is non-null. If a view is missing, bind throws a NullPointerException that
 * names its resource id.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;

public final class DetailLayoutTargetProductsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View container;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final RecyclerView relateRecyclerView;

  private DetailLayoutTargetProductsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View container, @NonNull LinearLayout header,
      @NonNull RecyclerView relateRecyclerView) {
    this.rootView = rootView;
    this.container = container;
    this.header = header;
    this.relateRecyclerView = relateRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailLayoutTargetProductsLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailLayoutTargetProductsLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // done by hand below, so the root is added once, and parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.detail_layout_target_products_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailLayoutTargetProductsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in the variable first, so breaking out of this block leaves id set
    // to the first view that was not found.
    missingId: {
      id = R.id.container;
      View container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.relate_recycler_view;
      RecyclerView relateRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (relateRecyclerView == null) {
        break missingId;
      }

      return new DetailLayoutTargetProductsLayoutBinding((ConstraintLayout) rootView, container,
          header, relateRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the five views of detail_layout_item_listproduct_sort1, whose root is a LinearLayout:
 * three divider views, a LinearLayout with id root, and a GWDRecyclerView. inflate inflates the
 * layout and hands its top view to bind. bind looks up each id under that view in a fixed order,
 * stops at the first one it cannot find and throws with that id's resource name. Otherwise it
 * passes all views to the private constructor. The resulting object holds final references that
 * never change.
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
import com.gallavan.core.view.GWDRecyclerView;

public final class DetailLayoutItemListproductSort1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  /**
   * Looked up by R.id.root in bind and stored apart from rootView; getRoot returns rootView, not
   * this field.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final GWDRecyclerView sortRecyclerView;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View topDivider2;

  /**
   * Called only from bind, after every lookup has succeeded.
   */
  private DetailLayoutItemListproductSort1Binding(@NonNull LinearLayout rootView,
      @NonNull View divider, @NonNull LinearLayout root,
      @NonNull GWDRecyclerView sortRecyclerView, @NonNull View topDivider,
      @NonNull View topDivider2) {
    this.rootView = rootView;
    this.divider = divider;
    this.root = root;
    this.sortRecyclerView = sortRecyclerView;
    this.topDivider = topDivider;
    this.topDivider2 = topDivider2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailLayoutItemListproductSort1Binding inflate(
      @NonNull LayoutInflater inflater) {
    // Leaves the inflated root unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailLayoutItemListproductSort1Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives the layout root; LayoutInflater would
    // return the parent instead if it attached.
    View root = inflater.inflate(R.layout.detail_layout_item_listproduct_sort1, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order divider, root, sort_recycler_view, top_divider, top_divider_2 decides which
   * id is reported when several are missing: only the first in this order.
   */
  @NonNull
  public static DetailLayoutItemListproductSort1Binding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.sort_recycler_view;
      GWDRecyclerView sortRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sortRecyclerView == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.top_divider_2;
      View topDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (topDivider2 == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this cast throws ClassCastException.
      return new DetailLayoutItemListproductSort1Binding((LinearLayout) rootView, divider, root,
          sortRecyclerView, topDivider, topDivider2);
    }
    // Turns the failed id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

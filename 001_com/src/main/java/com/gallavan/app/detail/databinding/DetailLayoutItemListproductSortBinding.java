/*
 * Binds the seven views of detail_layout_item_listproduct_sort, whose root is a LinearLayout: four
 * plain views (divider, line and two top dividers), a LinearLayout with id root, a GWDRecyclerView
 * and a GWDTabLayout. Both inflate overloads end in bind, which resolves each id under the root in
 * a fixed order. The first id that is absent aborts with an exception naming it; otherwise every
 * view goes to the private constructor. The fields are final and set once, so the object stays
 * tied to the tree it was bound to.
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
import com.gallavan.core.view.filterview.GWDTabLayout;

public final class DetailLayoutItemListproductSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final View line;

  /**
   * Found by R.id.root below the top view and kept separate from rootView, which is what getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final GWDRecyclerView sortRecyclerView;

  @NonNull
  public final GWDTabLayout tabLayout;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View topDivider2;

  /**
   * Private, so instances are built only in bind, which passes only views it has already checked
   * for null.
   */
  private DetailLayoutItemListproductSortBinding(@NonNull LinearLayout rootView,
      @NonNull View divider, @NonNull View line, @NonNull LinearLayout root,
      @NonNull GWDRecyclerView sortRecyclerView, @NonNull GWDTabLayout tabLayout,
      @NonNull View topDivider, @NonNull View topDivider2) {
    this.rootView = rootView;
    this.divider = divider;
    this.line = line;
    this.root = root;
    this.sortRecyclerView = sortRecyclerView;
    this.tabLayout = tabLayout;
    this.topDivider = topDivider;
    this.topDivider2 = topDivider2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailLayoutItemListproductSortBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent and false mean the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailLayoutItemListproductSortBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, so the inflated layout root, not the parent, is what bind
    // receives.
    View root = inflater.inflate(R.layout.detail_layout_item_listproduct_sort, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks divider, line, root, sort_recycler_view, tab_layout, top_divider and top_divider_2 in
   * that order. With line and tab_layout both missing, only line is reported.
   */
  @NonNull
  public static DetailLayoutItemListproductSortBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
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

      id = R.id.tab_layout;
      GWDTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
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

      // Reached only after all seven lookups succeed; a root that is not a LinearLayout makes this
      // cast throw ClassCastException.
      return new DetailLayoutItemListproductSortBinding((LinearLayout) rootView, divider, line,
          root, sortRecyclerView, tabLayout, topDivider, topDivider2);
    }
    // Only the one id that broke the block is named, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

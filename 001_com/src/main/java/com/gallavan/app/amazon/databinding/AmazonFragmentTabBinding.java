/*
 * Binds the amazon_fragment_tab layout to typed fields. inflate builds the view tree from that
 * layout and hands its root to bind, which looks up each required child by id and fails fast if
 * any is absent. The resulting object keeps the root and the four children, so callers reach them
 * without repeated id lookups.
 */
package com.gallavan.app.amazon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.amazon.R;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class AmazonFragmentTabBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts the passed view to ConstraintLayout, so a layout with
   * another root type fails there with a ClassCastException.
   */
  private final ConstraintLayout rootView;

  public final RecyclerView filterRecyclerView;

  public final RecyclerView recyclerView;

  public final SmartRefreshLayout smartRefreshLayout;

  public final StatePageView statePageView;

  private AmazonFragmentTabBinding(ConstraintLayout rootView, RecyclerView filterRecyclerView,
      RecyclerView recyclerView, SmartRefreshLayout smartRefreshLayout,
      StatePageView statePageView) {
    this.rootView = rootView;
    this.filterRecyclerView = filterRecyclerView;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.statePageView = statePageView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AmazonFragmentTabBinding inflate(LayoutInflater inflater) {
    // A null parent means no container supplies layout params, and attachToParent false keeps that
    // null parent from being touched.
    return inflate(inflater, null, false);
  }

  public static AmazonFragmentTabBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so layout params can be resolved; attaching is left to the
    // explicit addView below, which throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.amazon_fragment_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AmazonFragmentTabBinding bind(View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Each lookup returns null when no descendant has that id; the first miss breaks out with id
    // still set to it, so only that one view is reported and later ones are not checked.
    missingId: {
      id = R.id.filter_recycler_view;
      RecyclerView filterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filterRecyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.state_page_view;
      StatePageView statePageView = ViewBindings.findChildViewById(rootView, id);
      if (statePageView == null) {
        break missingId;
      }

      return new AmazonFragmentTabBinding((ConstraintLayout) rootView, filterRecyclerView,
          recyclerView, smartRefreshLayout, statePageView);
    }
    // For example, a missing recycler_view puts its full resource name after "Missing required
    // view with ID: " in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the qw_fragment_tab_layout_new resource under a
 * ConstraintLayout root: a CategoryPagerView, a GWDLoadingLayout, two RecyclerViews, a
 * SmartRefreshLayout and a StatePageView. The inflate overloads build the tree and pass it to
 * bind. bind checks the six children in a fixed order and returns a binding only after all of them
 * are found. The first absent child stops the lookup and produces an exception carrying its
 * resource name.
 */
package com.gallavan.app.qw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.qw.R;
import com.gallavan.core.view.CategoryPagerView;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class QwFragmentTabLayoutNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CategoryPagerView categoryPagerView;

  @NonNull
  public final GWDLoadingLayout loadingLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * Separate from recyclerView; both fields are plain RecyclerView and are told apart only by the
   * ids they were looked up with.
   */
  @NonNull
  public final RecyclerView sortRecyclerView;

  @NonNull
  public final StatePageView statePageView;

  private QwFragmentTabLayoutNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CategoryPagerView categoryPagerView, @NonNull GWDLoadingLayout loadingLayout,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull RecyclerView sortRecyclerView, @NonNull StatePageView statePageView) {
    this.rootView = rootView;
    this.categoryPagerView = categoryPagerView;
    this.loadingLayout = loadingLayout;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.sortRecyclerView = sortRecyclerView;
    this.statePageView = statePageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QwFragmentTabLayoutNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent layout parameters and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QwFragmentTabLayoutNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. With attachToParent true the root is added through addView,
    // so the parent must then be non-null.
    View root = inflater.inflate(R.layout.qw_fragment_tab_layout_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QwFragmentTabLayoutNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.category_pager_view;
      CategoryPagerView categoryPagerView = ViewBindings.findChildViewById(rootView, id);
      if (categoryPagerView == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      GWDLoadingLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      // recycler_view and sort_recycler_view are distinct ids, each checked on its own; finding
      // one says nothing about the other.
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

      id = R.id.sort_recycler_view;
      RecyclerView sortRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sortRecyclerView == null) {
        break missingId;
      }

      id = R.id.state_page_view;
      StatePageView statePageView = ViewBindings.findChildViewById(rootView, id);
      if (statePageView == null) {
        break missingId;
      }

      // The root cast happens only here, after all six lookups, so a root of the wrong type
      // surfaces as a ClassCastException rather than as a missing view.
      return new QwFragmentTabLayoutNewBinding((ConstraintLayout) rootView, categoryPagerView,
          loadingLayout, recyclerView, smartRefreshLayout, sortRecyclerView, statePageView);
    }
    // For example, if loading_layout is missing, id was last set to R.id.loading_layout and the
    // later lookups never ran, so that name alone is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

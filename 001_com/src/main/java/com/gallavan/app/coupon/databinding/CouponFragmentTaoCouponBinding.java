/*
 * Wraps the coupon fragment layout: a CoordinatorLayout root with an app bar, a category pager,
 * main and sort recycler views, a SmartRefreshLayout and a StatePageView. inflate creates the tree
 * and calls bind, which resolves six child views by ID in a fixed order and throws an exception
 * naming the first one it cannot find. The root appears twice, as the private rootView returned by
 * getRoot and as the public coordinatorLayout field, both set from the same object.
 */
package com.gallavan.app.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.app.coupon.R;
import com.gallavan.core.view.CategoryPagerView;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class CouponFragmentTaoCouponBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CategoryPagerView categoryPagerView;

  /**
   * Same instance that getRoot returns, since bind fills it by casting the root rather than by an
   * ID lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final GWDRecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final RecyclerView sortRecyclerView;

  @NonNull
  public final StatePageView statePageView;

  private CouponFragmentTaoCouponBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CategoryPagerView categoryPagerView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull GWDRecyclerView recyclerView,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull RecyclerView sortRecyclerView,
      @NonNull StatePageView statePageView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.categoryPagerView = categoryPagerView;
    this.coordinatorLayout = coordinatorLayout;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.sortRecyclerView = sortRecyclerView;
    this.statePageView = statePageView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponFragmentTaoCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponFragmentTaoCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so bind gets the layout's root; parent must be non-null
    // whenever attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.coupon_fragment_tao_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponFragmentTaoCouponBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // id is reassigned before every lookup so the throw below names the view that failed; the
    // coordinatorLayout step assigns no id because it performs no lookup.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.category_pager_view;
      CategoryPagerView categoryPagerView = ViewBindings.findChildViewById(rootView, id);
      if (categoryPagerView == null) {
        break missingId;
      }

      // The root itself is used instead of a search by ID; if rootView is not a CoordinatorLayout
      // this cast throws ClassCastException before the remaining lookups run.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.recycler_view;
      GWDRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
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

      return new CouponFragmentTaoCouponBinding((CoordinatorLayout) rootView, appBarLayout,
          categoryPagerView, coordinatorLayout, recyclerView, smartRefreshLayout, sortRecyclerView,
          statePageView);
    }
    // Reached only through a break, with id holding the first missing ID in lookup order; for
    // example, if recycler_view is absent, smartRefreshLayout, sort_recycler_view and
    // state_page_view are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

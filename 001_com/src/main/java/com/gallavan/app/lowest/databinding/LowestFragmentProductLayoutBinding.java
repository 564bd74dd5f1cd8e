/*
 * Binds the product list fragment layout: a ConstraintLayout root plus six children, among them a
 * category pager, a loading layout, a refresh layout, two recycler views and a state page. inflate
 * creates the view tree and delegates to bind, and bind either returns an object whose every field
 * is set or throws before any object is made. Callers that already hold the inflated root, such as
 * a fragment's view, can call bind directly.
 */
package com.gallavan.app.lowest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.lowest.R;
import com.gallavan.core.view.CategoryPagerView;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class LowestFragmentProductLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CategoryPagerView categoryPagerView;

  @NonNull
  public final GWDLoadingLayout gwdLoadingLayout;

  @NonNull
  public final GWDRecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final RecyclerView sortRecyclerView;

  @NonNull
  public final StatePageView statePageView;

  /**
   * Private; only bind calls it, after every argument has been checked for null.
   */
  private LowestFragmentProductLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CategoryPagerView categoryPagerView, @NonNull GWDLoadingLayout gwdLoadingLayout,
      @NonNull GWDRecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull RecyclerView sortRecyclerView, @NonNull StatePageView statePageView) {
    this.rootView = rootView;
    this.categoryPagerView = categoryPagerView;
    this.gwdLoadingLayout = gwdLoadingLayout;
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
  public static LowestFragmentProductLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent, so nothing is attached and no parent layout params
    // apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LowestFragmentProductLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params only; attaching is left to the explicit
    // addView step.
    View root = inflater.inflate(R.layout.lowest_fragment_product_layout, parent, false);
    // When true, parent must not be null, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LowestFragmentProductLayoutBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported.
    int id;
    // The lookups below run in a fixed order and stop at the first miss: if sort_recycler_view
    // were absent, the four earlier views are found, id is set to sort_recycler_view, and the
    // break skips the state page lookup.
    missingId: {
      id = R.id.category_pager_view;
      CategoryPagerView categoryPagerView = ViewBindings.findChildViewById(rootView, id);
      if (categoryPagerView == null) {
        break missingId;
      }

      id = R.id.gwd_loading_layout;
      GWDLoadingLayout gwdLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (gwdLoadingLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      GWDRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Ids are taken as the layout declares them, so the mixed naming of this one must match the
      // layout exactly.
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

      // The root must be a ConstraintLayout; any other root type makes this cast throw
      // ClassCastException.
      return new LowestFragmentProductLayoutBinding((ConstraintLayout) rootView, categoryPagerView,
          gwdLoadingLayout, recyclerView, smartRefreshLayout, sortRecyclerView, statePageView);
    }
    // The missing id is turned into its resource name so the exception text shows which view the
    // layout lacks, not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

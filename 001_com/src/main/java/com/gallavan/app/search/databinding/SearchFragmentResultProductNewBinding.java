/*
 * Collects fifteen child views of a CoordinatorLayout root into one object. They include several
 * RecyclerViews, a ViewPager2, a pull-to-refresh container and custom project views. Construction
 * always goes through bind: the inflate overloads create the view tree and hand it over. bind
 * resolves each id under the root in declaration order before calling the private constructor. A
 * single absent id aborts the whole bind with a NullPointerException, so callers never see a
 * partly filled binding.
 */
package com.gallavan.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.gallavan.app.search.R;
import com.gallavan.app.search.view.ExpandRadioView;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class SearchFragmentResultProductNewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ExpandRadioView expandRadioView;

  @NonNull
  public final RecyclerView filterRecyclerView;

  @NonNull
  public final ViewPager2 hotViewPager;

  @NonNull
  public final LinearLayout labelLayout;

  @NonNull
  public final RecyclerView labelRecyclerView;

  /**
   * Typed as the project's own recycler subclass rather than the plain RecyclerView used for the
   * four other lists, so callers can use it as that subclass without casting.
   */
  @NonNull
  public final GWDRecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout searchHotLayout;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final RecyclerView sortRecyclerView;

  @NonNull
  public final StatePageView statePageView;

  @NonNull
  public final RelativeLayout topFilterLayout;

  @NonNull
  public final RecyclerView topFilterRecyclerView;

  @NonNull
  public final GWDTextView tvFilter;

  @NonNull
  public final GWDTextView tvTopFilterMore;

  @NonNull
  public final View viewSortLine;

  /**
   * Private, so the only way to obtain an instance is bind, which passes views it has already
   * checked for null.
   */
  private SearchFragmentResultProductNewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ExpandRadioView expandRadioView, @NonNull RecyclerView filterRecyclerView,
      @NonNull ViewPager2 hotViewPager, @NonNull LinearLayout labelLayout,
      @NonNull RecyclerView labelRecyclerView, @NonNull GWDRecyclerView recyclerView,
      @NonNull ConstraintLayout searchHotLayout, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull RecyclerView sortRecyclerView, @NonNull StatePageView statePageView,
      @NonNull RelativeLayout topFilterLayout, @NonNull RecyclerView topFilterRecyclerView,
      @NonNull GWDTextView tvFilter, @NonNull GWDTextView tvTopFilterMore,
      @NonNull View viewSortLine) {
    this.rootView = rootView;
    this.expandRadioView = expandRadioView;
    this.filterRecyclerView = filterRecyclerView;
    this.hotViewPager = hotViewPager;
    this.labelLayout = labelLayout;
    this.labelRecyclerView = labelRecyclerView;
    this.recyclerView = recyclerView;
    this.searchHotLayout = searchHotLayout;
    this.smartRefreshLayout = smartRefreshLayout;
    this.sortRecyclerView = sortRecyclerView;
    this.statePageView = statePageView;
    this.topFilterLayout = topFilterLayout;
    this.topFilterRecyclerView = topFilterRecyclerView;
    this.tvFilter = tvFilter;
    this.tvTopFilterMore = tvTopFilterMore;
    this.viewSortLine = viewSortLine;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFragmentResultProductNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_ size attributes are not applied until the
    // view is attached elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchFragmentResultProductNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so inflate always returns the
    // layout's own root, which bind needs; addView then attaches it.
    View root = inflater.inflate(R.layout.search_fragment_result_product_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFragmentResultProductNewBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      // Fifteen lookups follow, one per field, and each assigns id before searching, so a break
      // leaves id naming exactly the view that was not found. For example, if hot_view_pager is
      // missing, the first two lookups succeed and the third breaks. The message then names
      // hot_view_pager.
      id = R.id.expand_radio_view;
      ExpandRadioView expandRadioView = ViewBindings.findChildViewById(rootView, id);
      if (expandRadioView == null) {
        break missingId;
      }

      id = R.id.filter_recycler_view;
      RecyclerView filterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filterRecyclerView == null) {
        break missingId;
      }

      id = R.id.hot_view_pager;
      ViewPager2 hotViewPager = ViewBindings.findChildViewById(rootView, id);
      if (hotViewPager == null) {
        break missingId;
      }

      id = R.id.label_layout;
      LinearLayout labelLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelLayout == null) {
        break missingId;
      }

      id = R.id.label_recycler_view;
      RecyclerView labelRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (labelRecyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // The generic lookup adapts to the local's type. A view with this id that is not the
      // expected subclass therefore throws ClassCastException at this assignment rather than
      // returning null.
      GWDRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_hot_layout;
      ConstraintLayout searchHotLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchHotLayout == null) {
        break missingId;
      }

      // This id keeps its camel-case resource name, so the error text shows smartRefreshLayout
      // while the other ids use underscores.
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

      id = R.id.top_filter_layout;
      RelativeLayout topFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (topFilterLayout == null) {
        break missingId;
      }

      id = R.id.top_filter_recycler_view;
      RecyclerView topFilterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (topFilterRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      GWDTextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.tv_top_filter_more;
      GWDTextView tvTopFilterMore = ViewBindings.findChildViewById(rootView, id);
      if (tvTopFilterMore == null) {
        break missingId;
      }

      id = R.id.view_sort_line;
      // view_sort_line is typed as View, so any widget with this id satisfies it.
      View viewSortLine = ViewBindings.findChildViewById(rootView, id);
      if (viewSortLine == null) {
        break missingId;
      }

      // The root cast assumes a CoordinatorLayout root element. Any other root type throws
      // ClassCastException here, even after all fifteen children were found.
      return new SearchFragmentResultProductNewBinding((CoordinatorLayout) rootView, expandRadioView,
          filterRecyclerView, hotViewPager, labelLayout, labelRecyclerView, recyclerView,
          searchHotLayout, smartRefreshLayout, sortRecyclerView, statePageView, topFilterLayout,
          topFilterRecyclerView, tvFilter, tvTopFilterMore, viewSortLine);
    }
    // The resource name is resolved only on failure, so successful binds never touch Resources for
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

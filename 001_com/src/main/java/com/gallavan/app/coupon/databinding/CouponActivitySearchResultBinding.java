/*
 * Binds the coupon_activity_search_result layout. inflate creates the tree from the layout and
 * gives its root to bind. bind looks up seven required views, two of them separate RecyclerViews
 * under recycler_view and sort_recycler_view, and passes them to the private constructor. The
 * lookups run in the order written and stop at the first absent id, which is reported in a
 * NullPointerException. Nothing is kept between calls, so each bind searches the tree again.
 */
package com.gallavan.app.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.coupon.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class CouponActivitySearchResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout, matching the search home layout and not the category layout's
   * RelativeLayout; the view type in the layout must agree.
   */
  @NonNull
  public final ConstraintLayout actionBar;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * A second RecyclerView with its own id. bind fails if either list is missing, even when the
   * other is present.
   */
  @NonNull
  public final RecyclerView sortRecyclerView;

  @NonNull
  public final StatePageView statePageView;

  @NonNull
  public final GWDTextView tvTitle;

  /**
   * Only bind calls this, with every argument already null-checked.
   */
  private CouponActivitySearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionBar, @NonNull AppCompatImageView back,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull RecyclerView sortRecyclerView, @NonNull StatePageView statePageView,
      @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.back = back;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.sortRecyclerView = sortRecyclerView;
    this.statePageView = statePageView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponActivitySearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponActivitySearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach, so the returned view is the layout root even when a parent
    // is given.
    View root = inflater.inflate(R.layout.coupon_activity_search_result, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponActivitySearchResultBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.action_bar;
      ConstraintLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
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

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root passed in is a ConstraintLayout.
      return new CouponActivitySearchResultBinding((ConstraintLayout) rootView, actionBar, back,
          recyclerView, smartRefreshLayout, sortRecyclerView, statePageView, tvTitle);
    }
    // For example, if every view up to sort_recycler_view resolves but state_page_view does not,
    // id equals R.id.state_page_view here and tv_title is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

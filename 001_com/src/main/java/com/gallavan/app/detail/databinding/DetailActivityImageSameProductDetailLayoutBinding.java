/*
 * Holds typed references to the views of the detail_activity_image_same_product_detail_layout
 * layout, with the root available both through getRoot and as the container field. inflate creates
 * the layout from its resource and passes the new root to bind, which can also be applied to an
 * existing tree. bind searches ten child IDs in a fixed order and throws a NullPointerException
 * naming the resource of the first missing one. The layout carries two separate StatePageView
 * instances and two list views, each bound from its own ID.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.RoundAngleFrameLayout;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DetailActivityImageSameProductDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout appBar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ConstraintLayout container;

  /**
   * A second StatePageView, found under product_list_state_page_view rather than state_page_view,
   * so it is held apart from statePageView.
   */
  @NonNull
  public final StatePageView productListStatePageView;

  @NonNull
  public final GWDRecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final StatePageView statePageView;

  @NonNull
  public final RoundAngleFrameLayout statePageViewLayout;

  @NonNull
  public final GWDTextView title;

  /**
   * A plain RecyclerView, unlike recyclerView, which is bound as GWDRecyclerView; a view under
   * top_recycler_view only needs to be some RecyclerView.
   */
  @NonNull
  public final RecyclerView topRecyclerView;

  private DetailActivityImageSameProductDetailLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout appBar, @NonNull ImageView back, @NonNull View bottomDivider,
      @NonNull ConstraintLayout container, @NonNull StatePageView productListStatePageView,
      @NonNull GWDRecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull StatePageView statePageView, @NonNull RoundAngleFrameLayout statePageViewLayout,
      @NonNull GWDTextView title, @NonNull RecyclerView topRecyclerView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.back = back;
    this.bottomDivider = bottomDivider;
    this.container = container;
    this.productListStatePageView = productListStatePageView;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.statePageView = statePageView;
    this.statePageViewLayout = statePageViewLayout;
    this.title = title;
    this.topRecyclerView = topRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailActivityImageSameProductDetailLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailActivityImageSameProductDetailLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here; adding to it happens below and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.detail_activity_image_same_product_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailActivityImageSameProductDetailLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    // The ID goes into id before each search, so a break leaves the missing view's ID there; if
    // only title were absent, the message would name title's resource after eight lookups had
    // passed.
    missingId: {
      id = R.id.app_bar;
      RelativeLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // container is the root itself, so it comes from rootView by cast instead of a lookup. The
      // cast throws ClassCastException if the root is not a ConstraintLayout, but only after
      // app_bar, back and bottom_divider are found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.product_list_state_page_view;
      StatePageView productListStatePageView = ViewBindings.findChildViewById(rootView, id);
      if (productListStatePageView == null) {
        break missingId;
      }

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

      id = R.id.state_page_view;
      StatePageView statePageView = ViewBindings.findChildViewById(rootView, id);
      if (statePageView == null) {
        break missingId;
      }

      id = R.id.state_page_view_layout;
      RoundAngleFrameLayout statePageViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (statePageViewLayout == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_recycler_view;
      RecyclerView topRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (topRecyclerView == null) {
        break missingId;
      }

      // Only reached with all ten views found; rootView and container are passed as the same
      // reference.
      return new DetailActivityImageSameProductDetailLayoutBinding((ConstraintLayout) rootView,
          appBar, back, bottomDivider, container, productListStatePageView, recyclerView,
          smartRefreshLayout, statePageView, statePageViewLayout, title, topRecyclerView);
    }
    // The name comes back in package:type/entry form, so the message identifies the view rather
    // than showing a bare int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

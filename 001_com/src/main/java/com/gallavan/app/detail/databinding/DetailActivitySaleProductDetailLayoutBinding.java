/*
 * Binds the detail_activity_sale_product_detail_layout layout to eleven typed view fields plus the
 * root. The inflate overloads produce a tree and hand it to bind. bind resolves ten children by id
 * under the root and reuses the root itself as container. Construction happens only when every
 * lookup succeeds, and otherwise bind throws naming the first absent id. The order of lookups and
 * the early root cast decide which error a malformed layout produces.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.activity.view.DetailBottomLoginLayout;
import com.gallavan.app.detail.widget.DetailBottomLayout;
import com.gallavan.app.detail.widget.PriceProtectionTipView;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DetailActivitySaleProductDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout appBar;

  @NonNull
  public final ImageView back;

  /**
   * This field holds the same object as rootView. bind fills it from the root rather than from an
   * id lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final DetailBottomLayout detailBottomLayout;

  @NonNull
  public final DetailBottomLoginLayout detailBottomLoginLayout;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final PriceProtectionTipView priceProtectionTipView;

  @NonNull
  public final GWDRecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final StatePageView statePageView;

  @NonNull
  public final GWDTextView title;

  /**
   * This constructor is private, so every instance comes from bind after all its null checks have
   * passed.
   */
  private DetailActivitySaleProductDetailLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout appBar, @NonNull ImageView back,
      @NonNull ConstraintLayout container, @NonNull DetailBottomLayout detailBottomLayout,
      @NonNull DetailBottomLoginLayout detailBottomLoginLayout, @NonNull ImageView menuIcon,
      @NonNull PriceProtectionTipView priceProtectionTipView, @NonNull GWDRecyclerView recyclerView,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull StatePageView statePageView,
      @NonNull GWDTextView title) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.back = back;
    this.container = container;
    this.detailBottomLayout = detailBottomLayout;
    this.detailBottomLoginLayout = detailBottomLoginLayout;
    this.menuIcon = menuIcon;
    this.priceProtectionTipView = priceProtectionTipView;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.statePageView = statePageView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root ConstraintLayout, which is also the object held in container.
    return rootView;
  }

  @NonNull
  public static DetailActivitySaleProductDetailLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // This overload inflates without a parent and returns a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailActivitySaleProductDetailLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here. Attaching happens through addView
    // below, and only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.detail_activity_sale_product_detail_layout, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailActivitySaleProductDetailLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view; on the first missing one, breaks out with its id.
    int id;
    // The break target sits before the error path. A found view falls through to the next lookup,
    // and a null view jumps out with id still naming it.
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

      // The root is cast here, before any lookup of detail_bottom_layout or later ids. A
      // non-ConstraintLayout root that has app_bar and back throws ClassCastException at this
      // point, and later ids are never checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.detail_bottom_layout;
      DetailBottomLayout detailBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailBottomLayout == null) {
        break missingId;
      }

      id = R.id.detail_bottom_login_layout;
      // DetailBottomLayout and DetailBottomLoginLayout are both required, each under its own id. A
      // layout missing either one cannot be bound.
      DetailBottomLoginLayout detailBottomLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailBottomLoginLayout == null) {
        break missingId;
      }

      id = R.id.menu_icon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.price_protection_tip_view;
      PriceProtectionTipView priceProtectionTipView = ViewBindings.findChildViewById(rootView, id);
      if (priceProtectionTipView == null) {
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

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as container. Both fields therefore
      // reference one view.
      return new DetailActivitySaleProductDetailLayoutBinding((ConstraintLayout) rootView, appBar,
          back, container, detailBottomLayout, detailBottomLoginLayout, menuIcon,
          priceProtectionTipView, recyclerView, smartRefreshLayout, statePageView, title);
    }
    // The error path is reached only through a break. For example, if the first eight views exist
    // but state_page_view does not, id is R.id.state_page_view. The thrown message then names it,
    // and title is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the detail_activity_hjxb_product_detail_layout layout,
 * with the root exposed both through getRoot and as the container field. inflate builds the layout
 * from its resource and passes the new root to bind, which can also wrap a tree that already
 * exists. bind looks up thirteen child views by ID in a fixed order and throws a
 * NullPointerException naming the resource of the first one missing. container needs no lookup
 * because it is the root itself. All references are final and fixed once the binding is built.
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
import com.gallavan.app.detail.widget.MoreRevealedsLayout;
import com.gallavan.app.detail.widget.PriceProtectionTipView;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DetailActivityHjxbProductDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout appBar;

  @NonNull
  public final View appBarBackground;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout buyLayout;

  /**
   * Same object as rootView: bind assigns both from the view it receives, so anything done to
   * container is done to the root.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final MoreRevealedsLayout moreRevealedsLayout;

  @NonNull
  public final PriceProtectionTipView priceProtectionTipView;

  @NonNull
  public final GWDRecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout revealedImageViewGroup;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final StatePageView statePageView;

  @NonNull
  public final GWDTextView tvBuy;

  @NonNull
  public final GWDTextView tvTitle;

  /**
   * Private so only bind creates instances, after every lookup succeeded; container and rootView
   * arrive as the same reference.
   */
  private DetailActivityHjxbProductDetailLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout appBar, @NonNull View appBarBackground, @NonNull ImageView back,
      @NonNull ConstraintLayout buyLayout, @NonNull ConstraintLayout container,
      @NonNull ImageView menuIcon, @NonNull MoreRevealedsLayout moreRevealedsLayout,
      @NonNull PriceProtectionTipView priceProtectionTipView,
      @NonNull GWDRecyclerView recyclerView, @NonNull ConstraintLayout revealedImageViewGroup,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull StatePageView statePageView,
      @NonNull GWDTextView tvBuy, @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.appBarBackground = appBarBackground;
    this.back = back;
    this.buyLayout = buyLayout;
    this.container = container;
    this.menuIcon = menuIcon;
    this.moreRevealedsLayout = moreRevealedsLayout;
    this.priceProtectionTipView = priceProtectionTipView;
    this.recyclerView = recyclerView;
    this.revealedImageViewGroup = revealedImageViewGroup;
    this.smartRefreshLayout = smartRefreshLayout;
    this.statePageView = statePageView;
    this.tvBuy = tvBuy;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no layout params from one and is not attached anywhere.
   */
  @NonNull
  public static DetailActivityHjxbProductDetailLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailActivityHjxbProductDetailLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, while a non-null parent still shapes the root's
    // layout params; attaching happens below only on request, which then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.detail_activity_hjxb_product_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailActivityHjxbProductDetailLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    // Each step stores the ID before searching, so a break out of this block leaves id on the view
    // that was missing. For instance, if app_bar_background is absent, the exception names its
    // resource and the lookups after it are skipped.
    missingId: {
      id = R.id.app_bar;
      RelativeLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.app_bar_background;
      View appBarBackground = ViewBindings.findChildViewById(rootView, id);
      if (appBarBackground == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.buy_layout;
      ConstraintLayout buyLayout = ViewBindings.findChildViewById(rootView, id);
      if (buyLayout == null) {
        break missingId;
      }

      // container is the root itself, so it is taken from rootView instead of being looked up. The
      // cast runs only once the first four lookups have passed, so a root that is not a
      // ConstraintLayout throws ClassCastException here rather than a NullPointerException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.menu_icon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.more_revealeds_layout;
      MoreRevealedsLayout moreRevealedsLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreRevealedsLayout == null) {
        break missingId;
      }

      id = R.id.price_protection_tip_view;
      // The PriceProtectionTipView type is checked on assignment, so a view of another class under
      // this ID throws ClassCastException instead of breaking out.
      PriceProtectionTipView priceProtectionTipView = ViewBindings.findChildViewById(rootView, id);
      if (priceProtectionTipView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      GWDRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.revealed_image_view_group;
      ConstraintLayout revealedImageViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (revealedImageViewGroup == null) {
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

      id = R.id.tv_buy;
      GWDTextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found a view; rootView and container are the same
      // cast reference.
      return new DetailActivityHjxbProductDetailLayoutBinding((ConstraintLayout) rootView, appBar,
          appBarBackground, back, buyLayout, container, menuIcon, moreRevealedsLayout,
          priceProtectionTipView, recyclerView, revealedImageViewGroup, smartRefreshLayout,
          statePageView, tvBuy, tvTitle);
    }
    // getResourceName turns the int ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Turns the product-detail screen layout into an object holding typed references to its views.
 * inflate builds the view tree from the layout resource, optionally adds it to a parent, and hands
 * the root to bind. bind looks up each required child by ID and only passes them to the private
 * constructor once all are found. Callers reach views through the final fields, and getRoot gives
 * the top ConstraintLayout to display. If any required view cannot be found, binding stops with an
 * exception naming its resource ID.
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
import com.gallavan.app.detail.widget.MoreRevealedsLayout;
import com.gallavan.app.detail.widget.PriceProtectionTipView;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Instances exist only after bind has found every view, so each public field is set once and is
 * non-null for the binding's lifetime.
 */
public final class DetailActivityZdmProductDetailLayoutBinding implements ViewBinding {
  /**
   * The top of the inflated tree; bind casts it to ConstraintLayout, so the layout's root element
   * must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout appBar;

  @NonNull
  public final View appBarBackground;

  @NonNull
  public final ImageView back;

  /**
   * Refers to the same object as rootView, because bind fills it from the root itself rather than
   * by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final DetailBottomLayout detailBottomLayoutNew;

  @NonNull
  public final DetailBottomLoginLayout detailBottomLoginLayout;

  @NonNull
  public final ConstraintLayout detailFollowPriceLayout;

  @NonNull
  public final View detailFollowPriceShadowView;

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
  public final GWDTextView tvFollowPrice;

  @NonNull
  public final GWDTextView tvTitle;

  @NonNull
  public final GWDTextView tvUpdateFollowPrice;

  @NonNull
  public final View viewOfFollowBg;

  /**
   * Private so that the only way in is bind, which checks each looked-up argument for null before
   * calling.
   */
  private DetailActivityZdmProductDetailLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout appBar, @NonNull View appBarBackground, @NonNull ImageView back,
      @NonNull ConstraintLayout container, @NonNull DetailBottomLayout detailBottomLayoutNew,
      @NonNull DetailBottomLoginLayout detailBottomLoginLayout,
      @NonNull ConstraintLayout detailFollowPriceLayout, @NonNull View detailFollowPriceShadowView,
      @NonNull ImageView menuIcon, @NonNull MoreRevealedsLayout moreRevealedsLayout,
      @NonNull PriceProtectionTipView priceProtectionTipView,
      @NonNull GWDRecyclerView recyclerView, @NonNull ConstraintLayout revealedImageViewGroup,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull StatePageView statePageView,
      @NonNull GWDTextView tvFollowPrice, @NonNull GWDTextView tvTitle,
      @NonNull GWDTextView tvUpdateFollowPrice, @NonNull View viewOfFollowBg) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.appBarBackground = appBarBackground;
    this.back = back;
    this.container = container;
    this.detailBottomLayoutNew = detailBottomLayoutNew;
    this.detailBottomLoginLayout = detailBottomLoginLayout;
    this.detailFollowPriceLayout = detailFollowPriceLayout;
    this.detailFollowPriceShadowView = detailFollowPriceShadowView;
    this.menuIcon = menuIcon;
    this.moreRevealedsLayout = moreRevealedsLayout;
    this.priceProtectionTipView = priceProtectionTipView;
    this.recyclerView = recyclerView;
    this.revealedImageViewGroup = revealedImageViewGroup;
    this.smartRefreshLayout = smartRefreshLayout;
    this.statePageView = statePageView;
    this.tvFollowPrice = tvFollowPrice;
    this.tvTitle = tvTitle;
    this.tvUpdateFollowPrice = tvUpdateFollowPrice;
    this.viewOfFollowBg = viewOfFollowBg;
  }

  /**
   * Returns the ConstraintLayout that inflate or bind received, which a host screen sets as its
   * displayed content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until something
   * adds it.
   */
  @NonNull
  public static DetailActivityZdmProductDetailLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Delegates all lookups to bind, so both inflate variants fail the same way when the layout
   * lacks a required view.
   */
  @NonNull
  public static DetailActivityZdmProductDetailLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for that
    // parent's type while leaving the actual add to the next step.
    View root = inflater.inflate(R.layout.detail_activity_zdm_product_detail_layout, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since the add is made on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also be called on a view inflated elsewhere, provided it is a ConstraintLayout holding
   * children with all the IDs below.
   */
  @NonNull
  public static DetailActivityZdmProductDetailLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported below.
    int id;
    // Leaving this block by break skips the return and lands on the error report, with id still
    // holding the lookup that failed.
    missingId: {
      // Lookups run in a fixed order, so when several views are absent only the first in this
      // sequence is named; if both back and menu_icon are absent, the message names back.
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

      // No lookup happens here and id is left unchanged; a root that is not a ConstraintLayout
      // throws ClassCastException at this cast rather than the missing-view exception.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.detail_bottom_layout_new;
      DetailBottomLayout detailBottomLayoutNew = ViewBindings.findChildViewById(rootView, id);
      if (detailBottomLayoutNew == null) {
        break missingId;
      }

      id = R.id.detail_bottom_login_layout;
      DetailBottomLoginLayout detailBottomLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailBottomLoginLayout == null) {
        break missingId;
      }

      id = R.id.detail_follow_price_layout;
      ConstraintLayout detailFollowPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailFollowPriceLayout == null) {
        break missingId;
      }

      id = R.id.detail_follow_price_shadow_view;
      View detailFollowPriceShadowView = ViewBindings.findChildViewById(rootView, id);
      if (detailFollowPriceShadowView == null) {
        break missingId;
      }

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

      id = R.id.tv_follow_price;
      GWDTextView tvFollowPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowPrice == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_update_follow_price;
      GWDTextView tvUpdateFollowPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateFollowPrice == null) {
        break missingId;
      }

      id = R.id.view_of_follow_bg;
      View viewOfFollowBg = ViewBindings.findChildViewById(rootView, id);
      if (viewOfFollowBg == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned views; the root is cast again for the
      // rootView parameter.
      return new DetailActivityZdmProductDetailLayoutBinding((ConstraintLayout) rootView, appBar,
          appBarBackground, back, container, detailBottomLayoutNew, detailBottomLoginLayout,
          detailFollowPriceLayout, detailFollowPriceShadowView, menuIcon, moreRevealedsLayout,
          priceProtectionTipView, recyclerView, revealedImageViewGroup, smartRefreshLayout,
          statePageView, tvFollowPrice, tvTitle, tvUpdateFollowPrice, viewOfFollowBg);
    }
    // Converts the numeric ID into its full resource name so the message says which layout view is
    // absent instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so nothing is bound and a caller catching that type also
    // catches this failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

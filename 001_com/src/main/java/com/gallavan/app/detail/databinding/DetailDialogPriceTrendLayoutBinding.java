/*
 * Binds the detail_dialog_price_trend_layout layout to typed references, so callers reach its
 * twenty-one child views through final fields instead of repeated id lookups. Both inflate
 * overloads inflate the layout and hand the root to bind. bind looks up every child by id in a
 * fixed order and throws on the first one that is absent, and only when all are present does it
 * call the private constructor. The object holds nothing but these references and the root, so it
 * stays valid only as long as the view tree it wraps.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.MaxHeightRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.chart.NewPriceHistoryView;

public final class DetailDialogPriceTrendLayoutBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; typed as ConstraintLayout because bind casts the
   * inflated root to that type before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is assigned once, from a lookup in bind that has already passed a null
   * check, so none is null after construction; they point into rootView's tree.
   */
  @NonNull
  public final View blankView;

  @NonNull
  public final GWDTextView buy;

  @NonNull
  public final ImageView clear;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final GWDTextView follow;

  @NonNull
  public final ImageView ivPriceTrend;

  @NonNull
  public final LinearLayout priceContentLayout;

  @NonNull
  public final NewPriceHistoryView priceHistoryView;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final LinearLayout promoInfoLayout;

  @NonNull
  public final MaxHeightRecyclerView recyclerView;

  @NonNull
  public final StatePageView statePageView;

  @NonNull
  public final LinearLayout tabLayout;

  @NonNull
  public final ConstraintLayout tabPriceHistory;

  @NonNull
  public final ConstraintLayout tabSames;

  @NonNull
  public final GWDTextView tvPriceHistory;

  @NonNull
  public final GWDTextView tvPromoInfo;

  @NonNull
  public final GWDTextView tvSames;

  @NonNull
  public final View view1;

  @NonNull
  public final View viewPriceHistoryDivider;

  @NonNull
  public final View viewSamesDivider;

  /**
   * Private so that bind is the only way to build an instance, which guarantees every argument was
   * found and null-checked first.
   */
  private DetailDialogPriceTrendLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View blankView, @NonNull GWDTextView buy, @NonNull ImageView clear,
      @NonNull LinearLayout container, @NonNull GWDTextView follow, @NonNull ImageView ivPriceTrend,
      @NonNull LinearLayout priceContentLayout, @NonNull NewPriceHistoryView priceHistoryView,
      @NonNull LinearLayout priceLayout, @NonNull LinearLayout promoInfoLayout,
      @NonNull MaxHeightRecyclerView recyclerView, @NonNull StatePageView statePageView,
      @NonNull LinearLayout tabLayout, @NonNull ConstraintLayout tabPriceHistory,
      @NonNull ConstraintLayout tabSames, @NonNull GWDTextView tvPriceHistory,
      @NonNull GWDTextView tvPromoInfo, @NonNull GWDTextView tvSames, @NonNull View view1,
      @NonNull View viewPriceHistoryDivider, @NonNull View viewSamesDivider) {
    this.rootView = rootView;
    this.blankView = blankView;
    this.buy = buy;
    this.clear = clear;
    this.container = container;
    this.follow = follow;
    this.ivPriceTrend = ivPriceTrend;
    this.priceContentLayout = priceContentLayout;
    this.priceHistoryView = priceHistoryView;
    this.priceLayout = priceLayout;
    this.promoInfoLayout = promoInfoLayout;
    this.recyclerView = recyclerView;
    this.statePageView = statePageView;
    this.tabLayout = tabLayout;
    this.tabPriceHistory = tabPriceHistory;
    this.tabSames = tabSames;
    this.tvPriceHistory = tvPriceHistory;
    this.tvPromoInfo = tvPromoInfo;
    this.tvSames = tvSames;
    this.view1 = view1;
    this.viewPriceHistoryDivider = viewPriceHistoryDivider;
    this.viewSamesDivider = viewSamesDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailDialogPriceTrendLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no LayoutParams type to build, so layout_* attributes on the
    // root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailDialogPriceTrendLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build the root's LayoutParams from its layout_*
    // attributes, but keeps attach false so the call returns the root itself rather than parent;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.detail_dialog_price_trend_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, because addView is called on it
      // directly; the root is added before bind runs, so it is already attached if bind then
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailDialogPriceTrendLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    // Lookups search rootView's descendants, not rootView itself, and run in this fixed order, so
    // when several views are absent only the first in the sequence is reported. For example, if
    // blank_view is found but buy is not, id still holds R.id.buy at the break and the error names
    // buy, whatever else is missing.
    missingId: {
      id = R.id.blank_view;
      View blankView = ViewBindings.findChildViewById(rootView, id);
      if (blankView == null) {
        break missingId;
      }

      id = R.id.buy;
      GWDTextView buy = ViewBindings.findChildViewById(rootView, id);
      if (buy == null) {
        break missingId;
      }

      id = R.id.clear;
      ImageView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.follow;
      GWDTextView follow = ViewBindings.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.iv_price_trend;
      ImageView ivPriceTrend = ViewBindings.findChildViewById(rootView, id);
      if (ivPriceTrend == null) {
        break missingId;
      }

      id = R.id.price_content_layout;
      LinearLayout priceContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceContentLayout == null) {
        break missingId;
      }

      id = R.id.price_history_view;
      NewPriceHistoryView priceHistoryView = ViewBindings.findChildViewById(rootView, id);
      if (priceHistoryView == null) {
        break missingId;
      }

      id = R.id.price_layout;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.promo_info_layout;
      LinearLayout promoInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoInfoLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      MaxHeightRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.state_page_view;
      StatePageView statePageView = ViewBindings.findChildViewById(rootView, id);
      if (statePageView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tab_price_history;
      ConstraintLayout tabPriceHistory = ViewBindings.findChildViewById(rootView, id);
      if (tabPriceHistory == null) {
        break missingId;
      }

      id = R.id.tab_sames;
      ConstraintLayout tabSames = ViewBindings.findChildViewById(rootView, id);
      if (tabSames == null) {
        break missingId;
      }

      id = R.id.tv_price_history;
      GWDTextView tvPriceHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceHistory == null) {
        break missingId;
      }

      id = R.id.tv_promo_info;
      GWDTextView tvPromoInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoInfo == null) {
        break missingId;
      }

      id = R.id.tv_sames;
      GWDTextView tvSames = ViewBindings.findChildViewById(rootView, id);
      if (tvSames == null) {
        break missingId;
      }

      id = R.id.view_1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view_price_history_divider;
      View viewPriceHistoryDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewPriceHistoryDivider == null) {
        break missingId;
      }

      id = R.id.view_sames_divider;
      View viewSamesDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewSamesDivider == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded; the cast throws ClassCastException if
      // the view passed in is not a ConstraintLayout, for instance when bind is given a view from
      // another layout.
      return new DetailDialogPriceTrendLayoutBinding((ConstraintLayout) rootView, blankView, buy,
          clear, container, follow, ivPriceTrend, priceContentLayout, priceHistoryView, priceLayout,
          promoInfoLayout, recyclerView, statePageView, tabLayout, tabPriceHistory, tabSames,
          tvPriceHistory, tvPromoInfo, tvSames, view1, viewPriceHistoryDivider, viewSamesDivider);
    }
    // Turns the numeric id into its full resource name in package:type/entry form so the message
    // is readable; getResourceName throws Resources.NotFoundException if the id cannot be
    // resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

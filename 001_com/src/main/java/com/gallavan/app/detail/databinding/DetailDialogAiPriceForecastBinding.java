/*
 * Binds a dialog layout by exposing twenty-one named views plus the root as final fields, so
 * dialog code can drive them without repeated lookups. inflate produces the root from the layout
 * resource and hands it to bind; bind resolves the children one by one in a fixed order, and the
 * constructor receives them positionally in that same order. Every field is set once and is
 * non-null, since bind throws rather than returning a partial binding.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.WrapContentRecyclerView;

public final class DetailDialogAiPriceForecastBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the object passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * Unlike in the item bindings, container here is a separate child found by id, not an alias of
   * the root.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Typed only as View, so any view class under divider_view is accepted; the same holds for
   * topBlankView and viewTopHeader.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatImageView ivAiLoading;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final ConstraintLayout loadingLayout;

  @NonNull
  public final ConstraintLayout lowerProductLayout;

  @NonNull
  public final WrapContentRecyclerView lowerRecyclerView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ConstraintLayout priceTrendLayout;

  @NonNull
  public final ConstraintLayout refreshLayout;

  @NonNull
  public final LinearLayout resultLayout;

  @NonNull
  public final View topBlankView;

  @NonNull
  public final GWDTextView tvAiParseProgress;

  @NonNull
  public final GWDTextView tvBuy;

  @NonNull
  public final GWDTextView tvCollect;

  @NonNull
  public final GWDTextView tvPriceTrend;

  @NonNull
  public final GWDTextView tvRefresh;

  @NonNull
  public final GWDTextView tvTipPeriod;

  @NonNull
  public final View viewTopHeader;

  /**
   * Parameters are positional and many share a type, with seven ConstraintLayout, six GWDTextView,
   * three View, two LinearLayout and two AppCompatImageView slots, so swapping two of the same
   * type still compiles yet binds the wrong views; keep this order in step with the call in bind.
   */
  private DetailDialogAiPriceForecastBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull ConstraintLayout container,
      @NonNull LinearLayout contentLayout, @NonNull View dividerView,
      @NonNull AppCompatImageView ivAiLoading, @NonNull AppCompatImageView ivClose,
      @NonNull ConstraintLayout loadingLayout, @NonNull ConstraintLayout lowerProductLayout,
      @NonNull WrapContentRecyclerView lowerRecyclerView, @NonNull NestedScrollView nestedScrollView,
      @NonNull ConstraintLayout priceTrendLayout, @NonNull ConstraintLayout refreshLayout,
      @NonNull LinearLayout resultLayout, @NonNull View topBlankView,
      @NonNull GWDTextView tvAiParseProgress, @NonNull GWDTextView tvBuy,
      @NonNull GWDTextView tvCollect, @NonNull GWDTextView tvPriceTrend,
      @NonNull GWDTextView tvRefresh, @NonNull GWDTextView tvTipPeriod,
      @NonNull View viewTopHeader) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.container = container;
    this.contentLayout = contentLayout;
    this.dividerView = dividerView;
    this.ivAiLoading = ivAiLoading;
    this.ivClose = ivClose;
    this.loadingLayout = loadingLayout;
    this.lowerProductLayout = lowerProductLayout;
    this.lowerRecyclerView = lowerRecyclerView;
    this.nestedScrollView = nestedScrollView;
    this.priceTrendLayout = priceTrendLayout;
    this.refreshLayout = refreshLayout;
    this.resultLayout = resultLayout;
    this.topBlankView = topBlankView;
    this.tvAiParseProgress = tvAiParseProgress;
    this.tvBuy = tvBuy;
    this.tvCollect = tvCollect;
    this.tvPriceTrend = tvPriceTrend;
    this.tvRefresh = tvRefresh;
    this.tvTipPeriod = tvTipPeriod;
    this.viewTopHeader = viewTopHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that was passed to bind, typed as ConstraintLayout rather than View.
    return rootView;
  }

  @NonNull
  public static DetailDialogAiPriceForecastBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-built layout parameters and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailDialogAiPriceForecastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflation from attaching, so the parent is used only for layout
    // parameters; the explicit addView below then needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.detail_dialog_ai_price_forecast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailDialogAiPriceForecastBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup under way; after a break it still holds the id that failed, which
    // is what the message reports.
    int id;
    missingId: {
      id = R.id.bottom_layout;
      // findChildViewById returns its result typed to the target variable, so a view of an
      // incompatible class under this id ends in ClassCastException rather than a null.
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.iv_ai_loading;
      AppCompatImageView ivAiLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivAiLoading == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      ConstraintLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.lower_product_layout;
      ConstraintLayout lowerProductLayout = ViewBindings.findChildViewById(rootView, id);
      if (lowerProductLayout == null) {
        break missingId;
      }

      id = R.id.lower_recycler_view;
      WrapContentRecyclerView lowerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (lowerRecyclerView == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.price_trend_layout;
      ConstraintLayout priceTrendLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceTrendLayout == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      ConstraintLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.result_layout;
      LinearLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.top_blank_view;
      View topBlankView = ViewBindings.findChildViewById(rootView, id);
      if (topBlankView == null) {
        break missingId;
      }

      id = R.id.tv_ai_parse_progress;
      GWDTextView tvAiParseProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvAiParseProgress == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      GWDTextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tv_collect;
      GWDTextView tvCollect = ViewBindings.findChildViewById(rootView, id);
      if (tvCollect == null) {
        break missingId;
      }

      id = R.id.tv_price_trend;
      GWDTextView tvPriceTrend = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceTrend == null) {
        break missingId;
      }

      id = R.id.tv_refresh;
      GWDTextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      id = R.id.tv_tip_period;
      GWDTextView tvTipPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvTipPeriod == null) {
        break missingId;
      }

      id = R.id.view_top_header;
      View viewTopHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewTopHeader == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups found a view; the root cast comes last, so absent
      // children are reported before a non-ConstraintLayout root would fail with
      // ClassCastException.
      return new DetailDialogAiPriceForecastBinding((ConstraintLayout) rootView, bottomLayout,
          container, contentLayout, dividerView, ivAiLoading, ivClose, loadingLayout,
          lowerProductLayout, lowerRecyclerView, nestedScrollView, priceTrendLayout, refreshLayout,
          resultLayout, topBlankView, tvAiParseProgress, tvBuy, tvCollect, tvPriceTrend, tvRefresh,
          tvTipPeriod, viewTopHeader);
    }
    // Turns the numeric id into a name of the form package:id/entry; for example, if tv_buy and
    // tv_refresh are both absent, tv_buy is checked first and is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

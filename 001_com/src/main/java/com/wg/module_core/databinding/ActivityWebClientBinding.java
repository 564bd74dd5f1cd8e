/*
 * Binds the activity_web_client layout to typed fields. inflate builds the view tree and passes it
 * to bind, which fetches each required child by id in the order the fields are declared and wraps
 * them all in one object. Any child missing from the tree stops bind with a NullPointerException
 * naming that child's resource, so a returned binding always has every field non-null. The
 * container field is the root view itself rather than a looked-up child.
 */
package com.wg.module_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.core.view.GWDShadowLayout;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.blurview.ShapeBlurView;
import com.gallavan.core.view.chartnew.PriceChartView;
import com.gallavan.core.view.webview.GWDWebView;
import com.wg.module_core.R;

/**
 * Has one public final field per view the layout must contain, and no field is reassigned after
 * construction.
 */
public final class ActivityWebClientBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final View blankView;

  @NonNull
  public final ShapeBlurView blurview;

  @NonNull
  public final GWDShadowLayout bottomLayout;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivDialogClose;

  @NonNull
  public final ImageView ivFollow;

  @NonNull
  public final ImageView ivPriceTrend;

  @NonNull
  public final ImageView ivSames;

  @NonNull
  public final LinearLayout llFollow;

  @NonNull
  public final LinearLayout llPriceTrend;

  @NonNull
  public final LinearLayout llSames;

  @NonNull
  public final ImageView overflow;

  @NonNull
  public final PriceChartView priceChartView;

  @NonNull
  public final ConstraintLayout priceChartViewLayout;

  /**
   * Uses an id separate from price_chart_view_layout, and each of the two must exist or bind
   * fails.
   */
  @NonNull
  public final ConstraintLayout priceChartViewLayout1;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final ImageView refreshIcon;

  @NonNull
  public final StatePageView statePageView;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final GWDTextView tvFollow;

  @NonNull
  public final GWDTextView tvPriceTrend;

  @NonNull
  public final GWDTextView tvSames;

  @NonNull
  public final GWDWebView webview;

  /**
   * Is private so that instances come only from bind, after every lookup has succeeded.
   */
  private ActivityWebClientBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ImageView back, @NonNull View blankView,
      @NonNull ShapeBlurView blurview, @NonNull GWDShadowLayout bottomLayout,
      @NonNull ImageView close, @NonNull ConstraintLayout container,
      @NonNull ImageView ivDialogClose, @NonNull ImageView ivFollow,
      @NonNull ImageView ivPriceTrend, @NonNull ImageView ivSames, @NonNull LinearLayout llFollow,
      @NonNull LinearLayout llPriceTrend, @NonNull LinearLayout llSames, @NonNull ImageView overflow,
      @NonNull PriceChartView priceChartView, @NonNull ConstraintLayout priceChartViewLayout,
      @NonNull ConstraintLayout priceChartViewLayout1, @NonNull ProgressBar progressbar,
      @NonNull ImageView refreshIcon, @NonNull StatePageView statePageView, @NonNull TextView title,
      @NonNull Toolbar toolbar, @NonNull GWDTextView tvFollow, @NonNull GWDTextView tvPriceTrend,
      @NonNull GWDTextView tvSames, @NonNull GWDWebView webview) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.back = back;
    this.blankView = blankView;
    this.blurview = blurview;
    this.bottomLayout = bottomLayout;
    this.close = close;
    this.container = container;
    this.ivDialogClose = ivDialogClose;
    this.ivFollow = ivFollow;
    this.ivPriceTrend = ivPriceTrend;
    this.ivSames = ivSames;
    this.llFollow = llFollow;
    this.llPriceTrend = llPriceTrend;
    this.llSames = llSames;
    this.overflow = overflow;
    this.priceChartView = priceChartView;
    this.priceChartViewLayout = priceChartViewLayout;
    this.priceChartViewLayout1 = priceChartViewLayout1;
    this.progressbar = progressbar;
    this.refreshIcon = refreshIcon;
    this.statePageView = statePageView;
    this.title = title;
    this.toolbar = toolbar;
    this.tvFollow = tvFollow;
    this.tvPriceTrend = tvPriceTrend;
    this.tvSames = tvSames;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebClientBinding inflate(@NonNull LayoutInflater inflater) {
    // Behaves the same as inflate(inflater, null, false): nothing is attached and no parent layout
    // params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebClientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when attaching, so addView below does the attaching while
    // parent still shapes the layout params.
    View root = inflater.inflate(R.layout.activity_web_client, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    // Binding works the same whether or not the root was attached, because bind only searches
    // below the given view.
    return bind(root);
  }

  @NonNull
  public static ActivityWebClientBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Breaking out of this labelled block skips the constructor call and falls through to the
    // error lines after the block.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.blank_view;
      View blankView = ViewBindings.findChildViewById(rootView, id);
      if (blankView == null) {
        break missingId;
      }

      id = R.id.blurview;
      ShapeBlurView blurview = ViewBindings.findChildViewById(rootView, id);
      if (blurview == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      GWDShadowLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // This cast runs before the later lookups and has no null check, so a root that is not a
      // ConstraintLayout fails here with ClassCastException rather than at the return.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // For example, if appbar through close are found but iv_dialog_close is absent, id is left
      // at R.id.iv_dialog_close and the exception names that resource.
      id = R.id.iv_dialog_close;
      ImageView ivDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogClose == null) {
        break missingId;
      }

      id = R.id.iv_follow;
      ImageView ivFollow = ViewBindings.findChildViewById(rootView, id);
      if (ivFollow == null) {
        break missingId;
      }

      id = R.id.iv_price_trend;
      ImageView ivPriceTrend = ViewBindings.findChildViewById(rootView, id);
      if (ivPriceTrend == null) {
        break missingId;
      }

      id = R.id.iv_sames;
      ImageView ivSames = ViewBindings.findChildViewById(rootView, id);
      if (ivSames == null) {
        break missingId;
      }

      id = R.id.ll_follow;
      LinearLayout llFollow = ViewBindings.findChildViewById(rootView, id);
      if (llFollow == null) {
        break missingId;
      }

      id = R.id.ll_price_trend;
      LinearLayout llPriceTrend = ViewBindings.findChildViewById(rootView, id);
      if (llPriceTrend == null) {
        break missingId;
      }

      id = R.id.ll_sames;
      LinearLayout llSames = ViewBindings.findChildViewById(rootView, id);
      if (llSames == null) {
        break missingId;
      }

      id = R.id.overflow;
      ImageView overflow = ViewBindings.findChildViewById(rootView, id);
      if (overflow == null) {
        break missingId;
      }

      id = R.id.price_chart_view;
      PriceChartView priceChartView = ViewBindings.findChildViewById(rootView, id);
      if (priceChartView == null) {
        break missingId;
      }

      id = R.id.price_chart_view_layout;
      // findChildViewById is generic, so the ConstraintLayout type here is only a cast, and a view
      // of another type under this id throws ClassCastException.
      ConstraintLayout priceChartViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceChartViewLayout == null) {
        break missingId;
      }

      id = R.id.price_chart_view_layout_1;
      ConstraintLayout priceChartViewLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (priceChartViewLayout1 == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.refresh_icon;
      ImageView refreshIcon = ViewBindings.findChildViewById(rootView, id);
      if (refreshIcon == null) {
        break missingId;
      }

      id = R.id.state_page_view;
      StatePageView statePageView = ViewBindings.findChildViewById(rootView, id);
      if (statePageView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_follow;
      GWDTextView tvFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.tv_price_trend;
      GWDTextView tvPriceTrend = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceTrend == null) {
        break missingId;
      }

      id = R.id.tv_sames;
      GWDTextView tvSames = ViewBindings.findChildViewById(rootView, id);
      if (tvSames == null) {
        break missingId;
      }

      id = R.id.webview;
      // This is the last lookup, so reaching the return means all 26 looked-up children were
      // found.
      GWDWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root is cast a second time here and passed both as rootView and, through container, as
      // the same object.
      return new ActivityWebClientBinding((ConstraintLayout) rootView, appbar, back, blankView,
          blurview, bottomLayout, close, container, ivDialogClose, ivFollow, ivPriceTrend, ivSames,
          llFollow, llPriceTrend, llSames, overflow, priceChartView, priceChartViewLayout,
          priceChartViewLayout1, progressbar, refreshIcon, statePageView, title, toolbar, tvFollow,
          tvPriceTrend, tvSames, webview);
    }
    // getResourceName throws Resources.NotFoundException if the id has no resource entry, and in
    // that case the NullPointerException below is not reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

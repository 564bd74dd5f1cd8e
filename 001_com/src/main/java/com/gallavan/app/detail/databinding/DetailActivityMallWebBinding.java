/*
 * Gives typed access to the 30 named child views of the detail_activity_mall_web layout, whose
 * root is a ConstraintLayout. The views include a web view, a progress bar, a state page view, and
 * follow, price trend and sames controls. There are also price chart containers, a proxy panel,
 * and blur and dark overlay views. inflate builds the tree and passes it to bind, which looks up
 * every child by id in a fixed order and throws on the first one missing. Only when all are found
 * does it build the holder, whose fields stay fixed for its lifetime.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.activity.view.PriceChartView;
import com.gallavan.core.view.GWDShadowLayout;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.blurview.ShapeBlurView;
import com.gallavan.core.view.webview.GWDWebView;

public final class DetailActivityMallWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout appBar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final View blankView;

  @NonNull
  public final ShapeBlurView blurview;

  @NonNull
  public final GWDShadowLayout bottomLayout;

  /**
   * A separate view from ivDialogClose below: each is looked up by its own id, iv_close and
   * iv_dialog_close, so code must use the field that matches the view it means.
   */
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivDialogClose;

  /**
   * Follow, price trend and sames each have three fields: an ImageView named iv*, a GWDTextView
   * named tv* and a LinearLayout named ll*. All nine are bound independently, so the layout must
   * keep every one of their ids.
   */
  @NonNull
  public final ImageView ivFollow;

  @NonNull
  public final ImageView ivMenu;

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

  /**
   * A PriceChartView from this module's activity view package. If the view with this id has
   * another class, the assignment in bind throws ClassCastException rather than the missing-view
   * error.
   */
  @NonNull
  public final PriceChartView priceChartView;

  @NonNull
  public final ConstraintLayout priceChartViewLayout;

  /**
   * Distinct from priceChartViewLayout: it is found by price_chart_view_layout_1, so both
   * containers must exist in the layout.
   */
  @NonNull
  public final ConstraintLayout priceChartViewLayout1;

  @NonNull
  public final ProgressBar progressbar;

  /**
   * The five proxy fields (desc, divider, layout, submit, title) are bound like the rest. Nothing
   * in this class ties their visibility or content together.
   */
  @NonNull
  public final TextView proxyDesc;

  @NonNull
  public final View proxyDivider;

  @NonNull
  public final ConstraintLayout proxyLayout;

  @NonNull
  public final TextView proxySubmit;

  @NonNull
  public final TextView proxyTitle;

  @NonNull
  public final StatePageView statePageView;

  @NonNull
  public final GWDTextView title;

  @NonNull
  public final GWDTextView tvFollow;

  @NonNull
  public final GWDTextView tvPriceTrend;

  @NonNull
  public final GWDTextView tvSames;

  @NonNull
  public final View viewDark;

  @NonNull
  public final GWDWebView webview;

  /**
   * Takes the root plus 30 children in the same order that bind passes them. Adding a child view
   * needs a field, a parameter, an assignment and a lookup step in bind, all kept aligned.
   */
  private DetailActivityMallWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout appBar, @NonNull ImageView back, @NonNull View blankView,
      @NonNull ShapeBlurView blurview, @NonNull GWDShadowLayout bottomLayout,
      @NonNull ImageView ivClose, @NonNull ImageView ivDialogClose, @NonNull ImageView ivFollow,
      @NonNull ImageView ivMenu, @NonNull ImageView ivPriceTrend, @NonNull ImageView ivSames,
      @NonNull LinearLayout llFollow, @NonNull LinearLayout llPriceTrend,
      @NonNull LinearLayout llSames, @NonNull PriceChartView priceChartView,
      @NonNull ConstraintLayout priceChartViewLayout,
      @NonNull ConstraintLayout priceChartViewLayout1, @NonNull ProgressBar progressbar,
      @NonNull TextView proxyDesc, @NonNull View proxyDivider, @NonNull ConstraintLayout proxyLayout,
      @NonNull TextView proxySubmit, @NonNull TextView proxyTitle,
      @NonNull StatePageView statePageView, @NonNull GWDTextView title,
      @NonNull GWDTextView tvFollow, @NonNull GWDTextView tvPriceTrend,
      @NonNull GWDTextView tvSames, @NonNull View viewDark, @NonNull GWDWebView webview) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.back = back;
    this.blankView = blankView;
    this.blurview = blurview;
    this.bottomLayout = bottomLayout;
    this.ivClose = ivClose;
    this.ivDialogClose = ivDialogClose;
    this.ivFollow = ivFollow;
    this.ivMenu = ivMenu;
    this.ivPriceTrend = ivPriceTrend;
    this.ivSames = ivSames;
    this.llFollow = llFollow;
    this.llPriceTrend = llPriceTrend;
    this.llSames = llSames;
    this.priceChartView = priceChartView;
    this.priceChartViewLayout = priceChartViewLayout;
    this.priceChartViewLayout1 = priceChartViewLayout1;
    this.progressbar = progressbar;
    this.proxyDesc = proxyDesc;
    this.proxyDivider = proxyDivider;
    this.proxyLayout = proxyLayout;
    this.proxySubmit = proxySubmit;
    this.proxyTitle = proxyTitle;
    this.statePageView = statePageView;
    this.title = title;
    this.tvFollow = tvFollow;
    this.tvPriceTrend = tvPriceTrend;
    this.tvSames = tvSames;
    this.viewDark = viewDark;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailActivityMallWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout params; the caller is responsible for
    // adding it to a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailActivityMallWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here. Attachment happens through the addView
    // below, so true with a null parent fails at that call.
    View root = inflater.inflate(R.layout.detail_activity_mall_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailActivityMallWebBinding bind(@NonNull View rootView) {
    int id;
    // The 30 lookups run in alphabetical order of id name, and each stores its id before
    // searching. When several views are absent, only the first in that order is reported; for
    // example, missing both iv_menu and webview gives an error naming iv_menu.
    missingId: {
      id = R.id.app_bar;
      ConstraintLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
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

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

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

      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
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

      // findChildViewById is generic, so a view of the wrong class is caught at this assignment as
      // a ClassCastException, not by the null check.
      id = R.id.price_chart_view;
      PriceChartView priceChartView = ViewBindings.findChildViewById(rootView, id);
      if (priceChartView == null) {
        break missingId;
      }

      id = R.id.price_chart_view_layout;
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

      id = R.id.proxy_desc;
      TextView proxyDesc = ViewBindings.findChildViewById(rootView, id);
      if (proxyDesc == null) {
        break missingId;
      }

      id = R.id.proxy_divider;
      View proxyDivider = ViewBindings.findChildViewById(rootView, id);
      if (proxyDivider == null) {
        break missingId;
      }

      id = R.id.proxy_layout;
      ConstraintLayout proxyLayout = ViewBindings.findChildViewById(rootView, id);
      if (proxyLayout == null) {
        break missingId;
      }

      id = R.id.proxy_submit;
      TextView proxySubmit = ViewBindings.findChildViewById(rootView, id);
      if (proxySubmit == null) {
        break missingId;
      }

      id = R.id.proxy_title;
      TextView proxyTitle = ViewBindings.findChildViewById(rootView, id);
      if (proxyTitle == null) {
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

      id = R.id.view_dark;
      View viewDark = ViewBindings.findChildViewById(rootView, id);
      if (viewDark == null) {
        break missingId;
      }

      // This is the last lookup; only after webview is found does control reach the constructor.
      id = R.id.webview;
      GWDWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root is cast only after every child is found. A root that is not a ConstraintLayout
      // passes all 30 lookups and fails here with ClassCastException.
      return new DetailActivityMallWebBinding((ConstraintLayout) rootView, appBar, back, blankView,
          blurview, bottomLayout, ivClose, ivDialogClose, ivFollow, ivMenu, ivPriceTrend, ivSames,
          llFollow, llPriceTrend, llSames, priceChartView, priceChartViewLayout, priceChartViewLayout1,
          progressbar, proxyDesc, proxyDivider, proxyLayout, proxySubmit, proxyTitle, statePageView,
          title, tvFollow, tvPriceTrend, tvSames, viewDark, webview);
    }
    // getResourceName turns the leftover id into its full "package:type/entry" name, which the
    // message carries so the missing view can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed, non-null access to the views of the detail_activity_taocoupon_product_detail_layout
 * layout. inflate builds the tree and passes the root to bind, which checks 15 child ids in a
 * fixed order and throws with the name of the first one it cannot find. Only when all are present
 * does it build the binding. The container field is not looked up but is the root itself, so it
 * and getRoot return the same ConstraintLayout.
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
import com.gallavan.app.detail.widget.DetailBottomLayout;
import com.gallavan.app.detail.widget.PriceProtectionTipView;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * All 16 public fields are assigned once in the private constructor and stay non-null for the life
 * of the binding.
 */
public final class DetailActivityTaocouponProductDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout appBar;

  @NonNull
  public final ConstraintLayout appBarLayout;

  @NonNull
  public final ImageView back;

  /**
   * Filled by casting the root rather than by an id lookup, so it can never be the view reported
   * missing.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final DetailBottomLayout detailBottomLayout;

  @NonNull
  public final ConstraintLayout detailFollowPriceLayout;

  @NonNull
  public final View detailFollowPriceShadowView;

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

  @NonNull
  public final GWDTextView tvFollowPrice;

  @NonNull
  public final GWDTextView tvUpdateFollowPrice;

  @NonNull
  public final View viewOfFollowBg;

  /**
   * Private, so the only way to get an instance is through bind after every lookup has succeeded.
   */
  private DetailActivityTaocouponProductDetailLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout appBar, @NonNull ConstraintLayout appBarLayout,
      @NonNull ImageView back, @NonNull ConstraintLayout container,
      @NonNull DetailBottomLayout detailBottomLayout,
      @NonNull ConstraintLayout detailFollowPriceLayout, @NonNull View detailFollowPriceShadowView,
      @NonNull ImageView menuIcon, @NonNull PriceProtectionTipView priceProtectionTipView,
      @NonNull GWDRecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull StatePageView statePageView, @NonNull GWDTextView title,
      @NonNull GWDTextView tvFollowPrice, @NonNull GWDTextView tvUpdateFollowPrice,
      @NonNull View viewOfFollowBg) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.container = container;
    this.detailBottomLayout = detailBottomLayout;
    this.detailFollowPriceLayout = detailFollowPriceLayout;
    this.detailFollowPriceShadowView = detailFollowPriceShadowView;
    this.menuIcon = menuIcon;
    this.priceProtectionTipView = priceProtectionTipView;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.statePageView = statePageView;
    this.title = title;
    this.tvFollowPrice = tvFollowPrice;
    this.tvUpdateFollowPrice = tvUpdateFollowPrice;
    this.viewOfFollowBg = viewOfFollowBg;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailActivityTaocouponProductDetailLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailActivityTaocouponProductDetailLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when the caller wants attaching, because inflating with attach true
    // returns the parent, not the layout root that bind needs. parent still supplies the layout
    // parameters.
    View root = inflater.inflate(R.layout.detail_activity_taocoupon_product_detail_layout, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout. The cast for container runs after app_bar, app_bar_layout
   * and back are found, and throws ClassCastException otherwise.
   */
  @NonNull
  public static DetailActivityTaocouponProductDetailLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be reported by name.
    int id;
    // Breaking out skips the return with id left on the failing lookup. For example, a missing
    // menu_icon stops the search there, so title and later ids are never checked.
    missingId: {
      id = R.id.app_bar;
      RelativeLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      ConstraintLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.detail_bottom_layout;
      DetailBottomLayout detailBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailBottomLayout == null) {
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

      id = R.id.tv_follow_price;
      GWDTextView tvFollowPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowPrice == null) {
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

      // Reached only after all 15 lookups succeed; the root is cast here once more and is the same
      // object as container.
      return new DetailActivityTaocouponProductDetailLayoutBinding((ConstraintLayout) rootView,
          appBar, appBarLayout, back, container, detailBottomLayout, detailFollowPriceLayout,
          detailFollowPriceShadowView, menuIcon, priceProtectionTipView, recyclerView,
          smartRefreshLayout, statePageView, title, tvFollowPrice, tvUpdateFollowPrice,
          viewOfFollowBg);
    }
    // Converts the integer id kept from the failed lookup into its full resource name, so the
    // message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

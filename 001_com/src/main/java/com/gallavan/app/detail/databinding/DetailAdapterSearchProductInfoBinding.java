/*
 * Wraps one inflated search-product-info row: it takes a ConstraintLayout root and looks up twenty
 * required descendant views by id. It exposes them as final fields, so callers can fill coupon,
 * price, promo, rebate, keyword and image-pager views without repeated lookups. Both inflate
 * overloads end in bind, and bind is the only place an instance is built, because the constructor
 * is private. bind either returns a binding with every view found, or stops with a
 * NullPointerException that names the first absent id.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.activity.view.RebateAdapterView;
import com.gallavan.app.detail.widget.ExpandProductDetailTitle;
import com.gallavan.app.detail.widget.PromoPlanViewNew;
import com.gallavan.core.view.CouponView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.flow.FlowLayout;

public final class DetailAdapterSearchProductInfoBinding implements ViewBinding {

  /**
   * The view passed to bind, cast to ConstraintLayout and returned unchanged by getRoot; every
   * public field below is a descendant of it found by id.
   */
  private final ConstraintLayout rootView;

  public final CouponView couponLayout;

  public final ExpandProductDetailTitle expandLayout;

  public final GWDTextView imageViewPagerCount;

  public final SimpleDraweeView ivMarketIcon;

  public final AppCompatImageView ivSameImageTag;

  public final AppCompatImageView ivWorthIcon;

  public final FlowLayout keyWordFlowLayout;

  public final PriceTextView onlyPriceTextView;

  public final PriceTextView priceTextViewPromoPrice;

  public final FlowLayout promoFlowLayout;

  public final PromoPlanViewNew promoPlanViewNew;

  public final RebateAdapterView rebateLayout;

  public final GWDTextView tvFavorable;

  public final GWDTextView tvMarket;

  public final GWDTextView tvOrgPrice;

  public final GWDTextView tvOrgPriceLabel;

  public final GWDTextView tvPromoPriceLabel;

  public final GWDTextView tvSaleCount;

  public final ViewPager viewPager;

  public final View viewPromoPlanBlank;

  /**
   * Private, so instances come only from bind after all twenty lookups have succeeded, which means
   * every stored reference is non-null.
   */
  private DetailAdapterSearchProductInfoBinding(ConstraintLayout rootView,
      CouponView couponLayout, ExpandProductDetailTitle expandLayout,
      GWDTextView imageViewPagerCount, SimpleDraweeView ivMarketIcon,
      AppCompatImageView ivSameImageTag, AppCompatImageView ivWorthIcon,
      FlowLayout keyWordFlowLayout, PriceTextView onlyPriceTextView,
      PriceTextView priceTextViewPromoPrice, FlowLayout promoFlowLayout,
      PromoPlanViewNew promoPlanViewNew, RebateAdapterView rebateLayout, GWDTextView tvFavorable,
      GWDTextView tvMarket, GWDTextView tvOrgPrice, GWDTextView tvOrgPriceLabel,
      GWDTextView tvPromoPriceLabel, GWDTextView tvSaleCount, ViewPager viewPager,
      View viewPromoPlanBlank) {
    this.rootView = rootView;
    this.couponLayout = couponLayout;
    this.expandLayout = expandLayout;
    this.imageViewPagerCount = imageViewPagerCount;
    this.ivMarketIcon = ivMarketIcon;
    this.ivSameImageTag = ivSameImageTag;
    this.ivWorthIcon = ivWorthIcon;
    this.keyWordFlowLayout = keyWordFlowLayout;
    this.onlyPriceTextView = onlyPriceTextView;
    this.priceTextViewPromoPrice = priceTextViewPromoPrice;
    this.promoFlowLayout = promoFlowLayout;
    this.promoPlanViewNew = promoPlanViewNew;
    this.rebateLayout = rebateLayout;
    this.tvFavorable = tvFavorable;
    this.tvMarket = tvMarket;
    this.tvOrgPrice = tvOrgPrice;
    this.tvOrgPriceLabel = tvOrgPriceLabel;
    this.tvPromoPriceLabel = tvPromoPriceLabel;
    this.tvSaleCount = tvSaleCount;
    this.viewPager = viewPager;
    this.viewPromoPlanBlank = viewPromoPlanBlank;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater cannot build layout params for the root, so the root's layout_
   * attributes from XML take effect only once some container adds it.
   */
  public static DetailAdapterSearchProductInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DetailAdapterSearchProductInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching, because a true value would make
    // inflate return the parent instead of the row root that bind needs; the parent only supplies
    // layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.detail_adapter_search_product_info, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already attached at this point when attachToParent is true, so a
    // NullPointerException from bind leaves it inside the parent.
    return bind(root);
  }

  /**
   * Expects a root inflated from this layout; every id below must resolve beneath it, and the root
   * must be a ConstraintLayout or the final cast throws ClassCastException.
   */
  public static DetailAdapterSearchProductInfoBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is assigned before each lookup so that a break leaves it holding the id of the view
      // that was not found.
      id = R.id.coupon_layout;
      CouponView couponLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponLayout == null) {
        break missingId;
      }

      // Example: if coupon_layout is found but expand_layout is not, the break here exits with id
      // equal to R.id.expand_layout, and the message names that view.
      id = R.id.expand_layout;
      ExpandProductDetailTitle expandLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandLayout == null) {
        break missingId;
      }

      id = R.id.image_view_pager_count;
      GWDTextView imageViewPagerCount = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPagerCount == null) {
        break missingId;
      }

      id = R.id.iv_market_icon;
      SimpleDraweeView ivMarketIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMarketIcon == null) {
        break missingId;
      }

      id = R.id.iv_same_image_tag;
      AppCompatImageView ivSameImageTag = ViewBindings.findChildViewById(rootView, id);
      if (ivSameImageTag == null) {
        break missingId;
      }

      id = R.id.iv_worth_icon;
      AppCompatImageView ivWorthIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWorthIcon == null) {
        break missingId;
      }

      id = R.id.key_word_flow_layout;
      FlowLayout keyWordFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (keyWordFlowLayout == null) {
        break missingId;
      }

      id = R.id.only_price_text_view;
      PriceTextView onlyPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (onlyPriceTextView == null) {
        break missingId;
      }

      id = R.id.price_text_view_promo_price;
      PriceTextView priceTextViewPromoPrice = ViewBindings.findChildViewById(rootView, id);
      if (priceTextViewPromoPrice == null) {
        break missingId;
      }

      id = R.id.promo_flow_layout;
      FlowLayout promoFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoFlowLayout == null) {
        break missingId;
      }

      id = R.id.promo_plan_view_new;
      PromoPlanViewNew promoPlanViewNew = ViewBindings.findChildViewById(rootView, id);
      if (promoPlanViewNew == null) {
        break missingId;
      }

      id = R.id.rebate_layout;
      RebateAdapterView rebateLayout = ViewBindings.findChildViewById(rootView, id);
      if (rebateLayout == null) {
        break missingId;
      }

      id = R.id.tv_favorable;
      GWDTextView tvFavorable = ViewBindings.findChildViewById(rootView, id);
      if (tvFavorable == null) {
        break missingId;
      }

      id = R.id.tv_market;
      GWDTextView tvMarket = ViewBindings.findChildViewById(rootView, id);
      if (tvMarket == null) {
        break missingId;
      }

      id = R.id.tv_org_price;
      GWDTextView tvOrgPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOrgPrice == null) {
        break missingId;
      }

      id = R.id.tv_org_price_label;
      GWDTextView tvOrgPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOrgPriceLabel == null) {
        break missingId;
      }

      id = R.id.tv_promo_price_label;
      GWDTextView tvPromoPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoPriceLabel == null) {
        break missingId;
      }

      id = R.id.tv_sale_count;
      GWDTextView tvSaleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleCount == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // This view is typed as plain View, so any view class carrying this id passes the check.
      id = R.id.view_promo_plan_blank;
      View viewPromoPlanBlank = ViewBindings.findChildViewById(rootView, id);
      if (viewPromoPlanBlank == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null; the cast to ConstraintLayout is
      // first checked here.
      return new DetailAdapterSearchProductInfoBinding((ConstraintLayout) rootView, couponLayout,
          expandLayout, imageViewPagerCount, ivMarketIcon, ivSameImageTag, ivWorthIcon,
          keyWordFlowLayout, onlyPriceTextView, priceTextViewPromoPrice, promoFlowLayout,
          promoPlanViewNew, rebateLayout, tvFavorable, tvMarket, tvOrgPrice, tvOrgPriceLabel,
          tvPromoPriceLabel, tvSaleCount, viewPager, viewPromoPlanBlank);
    }
    // Turns the numeric id into its resource name (package:type/entry form) for the message; when
    // several views are missing, only the first in check order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds one inflated product-info layout and exposes its thirty-three required child views as
 * typed final fields, with the ConstraintLayout root kept private behind getRoot. Both inflate
 * overloads create the view tree and then call bind, and callers can also call bind directly on a
 * view inflated from the same layout. bind looks up every child by id in a fixed order and builds
 * the binding only when all are found. The first absent id is turned into its resource name and
 * thrown as a NullPointerException, so a returned binding never holds a null field.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.widget.ExpandProductDetailTitle;
import com.gallavan.app.detail.widget.PromoPlanViewNew;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PlaceholderView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.core.view.flow.FlowLayout;

/**
 * The constructor is private, so instances only come out of bind. Every field is final, which ties
 * one binding to the one view tree it was bound to for its whole life.
 */
public final class DetailAdapterUrlproductInfoBinding implements ViewBinding {
  /**
   * This is the same object that was passed to bind, cast to ConstraintLayout, and callers reach
   * it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View because bind looks it up as View, so code that needs a subclass method
   * must cast it.
   */
  @NonNull
  public final View bottomView;

  @NonNull
  public final GWDTextView defaultSkuLabel;

  @NonNull
  public final ExpandProductDetailTitle expandLayout;

  @NonNull
  public final PriceTextView hasPromoOrgPriceTextView;

  @NonNull
  public final AppCompatImageView ivDefaultSkuAfterCoupon;

  @NonNull
  public final RoundSimpleDraweeView ivImage;

  @NonNull
  public final AppCompatImageView ivImagePlaceholder;

  @NonNull
  public final AppCompatImageView ivSameImage;

  @NonNull
  public final AppCompatImageView ivWorthIcon;

  @NonNull
  public final PriceTextView orgPriceTextView;

  @NonNull
  public final ConstraintLayout priceLayout;

  @NonNull
  public final PriceTextView priceTextViewDefaultSku;

  @NonNull
  public final FlowLayout promoFlowLayout;

  @NonNull
  public final ConstraintLayout promoPlanLayout;

  @NonNull
  public final PromoPlanViewNew promoPlanView;

  @NonNull
  public final PriceTextView promoPriceTextViewCalculator;

  @NonNull
  public final GWDTextView tvCalculator;

  @NonNull
  public final GWDTextView tvFavorable;

  @NonNull
  public final GWDTextView tvMarket;

  @NonNull
  public final GWDTextView tvPresaleTag;

  @NonNull
  public final GWDTextView tvPresaleTagTop;

  @NonNull
  public final GWDTextView tvPromoPriceLabel;

  /**
   * Like bottomView, this is held only as a View, whatever class the layout gives it.
   */
  @NonNull
  public final View tvPromoPriceLabelBlankView;

  @NonNull
  public final GWDTextView tvSaleCount;

  @NonNull
  public final PlaceholderView view1;

  @NonNull
  public final PlaceholderView view2;

  @NonNull
  public final PlaceholderView viewCouponPlaceholder;

  @NonNull
  public final PlaceholderView viewMarketPlaceholder;

  @NonNull
  public final PlaceholderView viewPricePlaceholder;

  @NonNull
  public final PlaceholderView viewPromoPricePlanPlaceholder;

  @NonNull
  public final PlaceholderView viewPromosPlaceholder;

  @NonNull
  public final PlaceholderView viewPromosPlaceholder2;

  @NonNull
  public final View viewSingleCalculatorLine;

  /**
   * Stores the arguments without checking them and relies on bind having already rejected every
   * null; its parameter order matches the field order.
   */
  private DetailAdapterUrlproductInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomView, @NonNull GWDTextView defaultSkuLabel,
      @NonNull ExpandProductDetailTitle expandLayout,
      @NonNull PriceTextView hasPromoOrgPriceTextView,
      @NonNull AppCompatImageView ivDefaultSkuAfterCoupon, @NonNull RoundSimpleDraweeView ivImage,
      @NonNull AppCompatImageView ivImagePlaceholder, @NonNull AppCompatImageView ivSameImage,
      @NonNull AppCompatImageView ivWorthIcon, @NonNull PriceTextView orgPriceTextView,
      @NonNull ConstraintLayout priceLayout, @NonNull PriceTextView priceTextViewDefaultSku,
      @NonNull FlowLayout promoFlowLayout, @NonNull ConstraintLayout promoPlanLayout,
      @NonNull PromoPlanViewNew promoPlanView, @NonNull PriceTextView promoPriceTextViewCalculator,
      @NonNull GWDTextView tvCalculator, @NonNull GWDTextView tvFavorable,
      @NonNull GWDTextView tvMarket, @NonNull GWDTextView tvPresaleTag,
      @NonNull GWDTextView tvPresaleTagTop, @NonNull GWDTextView tvPromoPriceLabel,
      @NonNull View tvPromoPriceLabelBlankView, @NonNull GWDTextView tvSaleCount,
      @NonNull PlaceholderView view1, @NonNull PlaceholderView view2,
      @NonNull PlaceholderView viewCouponPlaceholder,
      @NonNull PlaceholderView viewMarketPlaceholder,
      @NonNull PlaceholderView viewPricePlaceholder,
      @NonNull PlaceholderView viewPromoPricePlanPlaceholder,
      @NonNull PlaceholderView viewPromosPlaceholder,
      @NonNull PlaceholderView viewPromosPlaceholder2, @NonNull View viewSingleCalculatorLine) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.defaultSkuLabel = defaultSkuLabel;
    this.expandLayout = expandLayout;
    this.hasPromoOrgPriceTextView = hasPromoOrgPriceTextView;
    this.ivDefaultSkuAfterCoupon = ivDefaultSkuAfterCoupon;
    this.ivImage = ivImage;
    this.ivImagePlaceholder = ivImagePlaceholder;
    this.ivSameImage = ivSameImage;
    this.ivWorthIcon = ivWorthIcon;
    this.orgPriceTextView = orgPriceTextView;
    this.priceLayout = priceLayout;
    this.priceTextViewDefaultSku = priceTextViewDefaultSku;
    this.promoFlowLayout = promoFlowLayout;
    this.promoPlanLayout = promoPlanLayout;
    this.promoPlanView = promoPlanView;
    this.promoPriceTextViewCalculator = promoPriceTextViewCalculator;
    this.tvCalculator = tvCalculator;
    this.tvFavorable = tvFavorable;
    this.tvMarket = tvMarket;
    this.tvPresaleTag = tvPresaleTag;
    this.tvPresaleTagTop = tvPresaleTagTop;
    this.tvPromoPriceLabel = tvPromoPriceLabel;
    this.tvPromoPriceLabelBlankView = tvPromoPriceLabelBlankView;
    this.tvSaleCount = tvSaleCount;
    this.view1 = view1;
    this.view2 = view2;
    this.viewCouponPlaceholder = viewCouponPlaceholder;
    this.viewMarketPlaceholder = viewMarketPlaceholder;
    this.viewPricePlaceholder = viewPricePlaceholder;
    this.viewPromoPricePlanPlaceholder = viewPromoPricePlanPlaceholder;
    this.viewPromosPlaceholder = viewPromosPlaceholder;
    this.viewPromosPlaceholder2 = viewPromosPlaceholder2;
    this.viewSingleCalculatorLine = viewSingleCalculatorLine;
  }

  /**
   * Returns the same root on every call, and that root is the view to hand to a holder or add to a
   * container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is created with no container and is left for the
   * caller to attach.
   */
  @NonNull
  public static DetailAdapterUrlproductInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static DetailAdapterUrlproductInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that inflate returns the layout root itself rather than the parent,
    // while a non-null parent can still shape the root's layout params.
    View root = inflater.inflate(R.layout.detail_adapter_urlproduct_info, parent, false);
    // Attaching happens by hand after inflation, which keeps root as the view that bind receives.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so if a child is missing the exception is thrown when
    // the root is already inside parent.
    return bind(root);
  }

  /**
   * Looks up each id among the views under rootView. The cast at the end needs rootView to be a
   * ConstraintLayout, otherwise a ClassCastException is thrown, and only after all the lookups
   * have succeeded.
   */
  @NonNull
  public static DetailAdapterUrlproductInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still names the lookup that failed.
      // Because the order is fixed, a layout missing several ids reports only the earliest one in
      // this sequence.
      id = R.id.bottom_view;
      // The generic result is checked against the declared type at this assignment. If a view with
      // this id exists but has another class, the result is a ClassCastException, not the
      // missing-view error.
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.default_sku_label;
      GWDTextView defaultSkuLabel = ViewBindings.findChildViewById(rootView, id);
      if (defaultSkuLabel == null) {
        break missingId;
      }

      id = R.id.expand_layout;
      ExpandProductDetailTitle expandLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandLayout == null) {
        break missingId;
      }

      id = R.id.has_promo_org_price_text_view;
      PriceTextView hasPromoOrgPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (hasPromoOrgPriceTextView == null) {
        break missingId;
      }

      id = R.id.iv_default_sku_after_coupon;
      AppCompatImageView ivDefaultSkuAfterCoupon = ViewBindings.findChildViewById(rootView, id);
      if (ivDefaultSkuAfterCoupon == null) {
        break missingId;
      }

      id = R.id.iv_image;
      RoundSimpleDraweeView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_image_placeholder;
      AppCompatImageView ivImagePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivImagePlaceholder == null) {
        break missingId;
      }

      id = R.id.iv_same_image;
      AppCompatImageView ivSameImage = ViewBindings.findChildViewById(rootView, id);
      if (ivSameImage == null) {
        break missingId;
      }

      id = R.id.iv_worth_icon;
      AppCompatImageView ivWorthIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWorthIcon == null) {
        break missingId;
      }

      id = R.id.org_price_text_view;
      PriceTextView orgPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (orgPriceTextView == null) {
        break missingId;
      }

      id = R.id.price_layout;
      ConstraintLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.price_text_view_default_sku;
      PriceTextView priceTextViewDefaultSku = ViewBindings.findChildViewById(rootView, id);
      if (priceTextViewDefaultSku == null) {
        break missingId;
      }

      id = R.id.promo_flow_layout;
      FlowLayout promoFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoFlowLayout == null) {
        break missingId;
      }

      id = R.id.promo_plan_layout;
      ConstraintLayout promoPlanLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoPlanLayout == null) {
        break missingId;
      }

      id = R.id.promo_plan_view;
      PromoPlanViewNew promoPlanView = ViewBindings.findChildViewById(rootView, id);
      if (promoPlanView == null) {
        break missingId;
      }

      id = R.id.promo_price_text_view_calculator;
      PriceTextView promoPriceTextViewCalculator = ViewBindings.findChildViewById(rootView, id);
      if (promoPriceTextViewCalculator == null) {
        break missingId;
      }

      // The same pattern continues: assign the id, look it up, and break out on null; each added
      // field needs all three steps plus a constructor argument.
      id = R.id.tv_calculator;
      GWDTextView tvCalculator = ViewBindings.findChildViewById(rootView, id);
      if (tvCalculator == null) {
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

      id = R.id.tv_presale_tag;
      GWDTextView tvPresaleTag = ViewBindings.findChildViewById(rootView, id);
      if (tvPresaleTag == null) {
        break missingId;
      }

      id = R.id.tv_presale_tag_top;
      GWDTextView tvPresaleTagTop = ViewBindings.findChildViewById(rootView, id);
      if (tvPresaleTagTop == null) {
        break missingId;
      }

      id = R.id.tv_promo_price_label;
      GWDTextView tvPromoPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoPriceLabel == null) {
        break missingId;
      }

      id = R.id.tv_promo_price_label_blank_view;
      View tvPromoPriceLabelBlankView = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoPriceLabelBlankView == null) {
        break missingId;
      }

      id = R.id.tv_sale_count;
      GWDTextView tvSaleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleCount == null) {
        break missingId;
      }

      // view_1 and view_2 are also looked up by the placeholder binding below, and because each
      // search is confined to its own rootView, each binding gets the view from its own tree.
      id = R.id.view_1;
      PlaceholderView view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view_2;
      PlaceholderView view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view_coupon_placeholder;
      PlaceholderView viewCouponPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (viewCouponPlaceholder == null) {
        break missingId;
      }

      id = R.id.view_market_placeholder;
      PlaceholderView viewMarketPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (viewMarketPlaceholder == null) {
        break missingId;
      }

      id = R.id.view_price_placeholder;
      PlaceholderView viewPricePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (viewPricePlaceholder == null) {
        break missingId;
      }

      id = R.id.view_promo_price_plan_placeholder;
      PlaceholderView viewPromoPricePlanPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (viewPromoPricePlanPlaceholder == null) {
        break missingId;
      }

      id = R.id.view_promos_placeholder;
      PlaceholderView viewPromosPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (viewPromosPlaceholder == null) {
        break missingId;
      }

      id = R.id.view_promos_placeholder_2;
      PlaceholderView viewPromosPlaceholder2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPromosPlaceholder2 == null) {
        break missingId;
      }

      // This is the last lookup, so passing this check means all thirty-three children were found.
      id = R.id.view_single_calculator_line;
      View viewSingleCalculatorLine = ViewBindings.findChildViewById(rootView, id);
      if (viewSingleCalculatorLine == null) {
        break missingId;
      }

      // Several arguments share a type, such as the eight PlaceholderViews and the five
      // PriceTextView or GWDTextView groups. Swapping two of them would still compile but would
      // put a view in the wrong field, so the order must match the constructor.
      return new DetailAdapterUrlproductInfoBinding((ConstraintLayout) rootView, bottomView,
          defaultSkuLabel, expandLayout, hasPromoOrgPriceTextView, ivDefaultSkuAfterCoupon, ivImage,
          ivImagePlaceholder, ivSameImage, ivWorthIcon, orgPriceTextView, priceLayout,
          priceTextViewDefaultSku, promoFlowLayout, promoPlanLayout, promoPlanView,
          promoPriceTextViewCalculator, tvCalculator, tvFavorable, tvMarket, tvPresaleTag,
          tvPresaleTagTop, tvPromoPriceLabel, tvPromoPriceLabelBlankView, tvSaleCount, view1, view2,
          viewCouponPlaceholder, viewMarketPlaceholder, viewPricePlaceholder,
          viewPromoPricePlanPlaceholder, viewPromosPlaceholder, viewPromosPlaceholder2,
          viewSingleCalculatorLine);
    }
    // Reached only through a break. getResourceName gives the full name, for example one ending in
    // id/tv_market when every view before tv_market was found but tv_market was not.
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name in this message is the only record of which view was missing, and callers
    // that want to recover must catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

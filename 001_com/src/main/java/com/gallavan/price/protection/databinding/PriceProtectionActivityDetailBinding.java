/*
 * Holds typed references to each view this class looks up by id in layout
 * price_protection_activity_detail, so callers reach them as fields instead of through repeated
 * findViewById calls. An instance comes only from bind, which the inflate overloads call after
 * inflating the layout. bind looks up each id in a fixed order and passes every result to the
 * private constructor. Lookup stops at the first id that has no view and throws a
 * NullPointerException naming it, so a returned binding never holds a null field. All fields are
 * final, so they keep the references found at bind time.
 */
package com.gallavan.price.protection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.core.view.CouponView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.price.protection.R;

/**
 * Implements ViewBinding so that generic code can reach the root through getRoot. The class is
 * final and its constructor private, so bind is the only way to build one.
 */
public final class PriceProtectionActivityDetailBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot. bind casts the view it
   * is given to ConstraintLayout, so the layout's top element must be one or bind throws
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout appBar;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final GWDTextView bottomDefaultButton;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final GWDTextView bottomWorthButton;

  @NonNull
  public final ConstraintLayout couponLayout;

  /**
   * Typed as the custom CouponView, so the layout must inflate coupon_view as that class for the
   * lookup in bind to succeed.
   */
  @NonNull
  public final CouponView couponView;

  @NonNull
  public final ConstraintLayout defaultWorthLayout;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final AppCompatImageView ivEditOrderInfo;

  @NonNull
  public final RoundSimpleDraweeView productImage;

  /**
   * The binding relies on promo_price_text_view being a PriceTextView, while the other text fields
   * use GWDTextView.
   */
  @NonNull
  public final PriceTextView promoPriceTextView;

  @NonNull
  public final GWDTextView tvOrderDateTime;

  @NonNull
  public final GWDTextView tvOrderInfoAllPriceLabel;

  @NonNull
  public final GWDTextView tvOrderInfoAllPriceValue;

  @NonNull
  public final GWDTextView tvOrderInfoBuyCountLabel;

  @NonNull
  public final GWDTextView tvOrderInfoBuyCountValue;

  @NonNull
  public final GWDTextView tvOrderInfoLabel;

  @NonNull
  public final GWDTextView tvOrderInfoOnePriceLabel;

  @NonNull
  public final GWDTextView tvOrderInfoOnePriceValue;

  @NonNull
  public final GWDTextView tvOrderInfoOrderTimeLabel;

  @NonNull
  public final GWDTextView tvOrderInfoOrderTimeValue;

  @NonNull
  public final GWDTextView tvOrderInfoWorthDistanceLabel;

  @NonNull
  public final GWDTextView tvOrderInfoWorthDistanceValue;

  @NonNull
  public final GWDTextView tvPlanBuyCountNotEqualProductBuyCountTip;

  @NonNull
  public final GWDTextView tvProductMarketName;

  @NonNull
  public final GWDTextView tvProductNowPrice;

  @NonNull
  public final GWDTextView tvProductTitle;

  @NonNull
  public final GWDTextView tvPromoPriceOptionDesc;

  @NonNull
  public final GWDTextView tvWorthAmountDesc;

  @NonNull
  public final GWDTextView tvWorthAmountOfTruthPrice;

  @NonNull
  public final GWDTextView tvWorthPlanLabel;

  @NonNull
  public final GWDTextView tvWorthPlanNoPromoTip;

  @NonNull
  public final GWDTextView tvWorthPlanText;

  @NonNull
  public final GWDTextView worthCycleRemainingDays;

  @NonNull
  public final ConstraintLayout worthDetailLoseEffectLayout;

  @NonNull
  public final ConstraintLayout worthDownDescLayout;

  @NonNull
  public final AppCompatImageView worthDownDivider;

  @NonNull
  public final ConstraintLayout worthDownLayout;

  @NonNull
  public final ConstraintLayout worthDownPlanLayout;

  /**
   * Declared as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View worthPlanDividerView;

  @NonNull
  public final ConstraintLayout worthPlanPromoLayout;

  /**
   * Only bind calls this, and only after every lookup returned non-null. The parameters come in
   * the same order as the fields. Swapping two of the same type, such as two GWDTextView
   * parameters, would still compile but would wire the wrong views.
   */
  private PriceProtectionActivityDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout appBar, @NonNull AppCompatImageView back,
      @NonNull GWDTextView bottomDefaultButton, @NonNull ConstraintLayout bottomLayout,
      @NonNull GWDTextView bottomWorthButton, @NonNull ConstraintLayout couponLayout,
      @NonNull CouponView couponView, @NonNull ConstraintLayout defaultWorthLayout,
      @NonNull ConstraintLayout emptyLayout, @NonNull AppCompatImageView ivEditOrderInfo,
      @NonNull RoundSimpleDraweeView productImage, @NonNull PriceTextView promoPriceTextView,
      @NonNull GWDTextView tvOrderDateTime, @NonNull GWDTextView tvOrderInfoAllPriceLabel,
      @NonNull GWDTextView tvOrderInfoAllPriceValue, @NonNull GWDTextView tvOrderInfoBuyCountLabel,
      @NonNull GWDTextView tvOrderInfoBuyCountValue, @NonNull GWDTextView tvOrderInfoLabel,
      @NonNull GWDTextView tvOrderInfoOnePriceLabel, @NonNull GWDTextView tvOrderInfoOnePriceValue,
      @NonNull GWDTextView tvOrderInfoOrderTimeLabel,
      @NonNull GWDTextView tvOrderInfoOrderTimeValue,
      @NonNull GWDTextView tvOrderInfoWorthDistanceLabel,
      @NonNull GWDTextView tvOrderInfoWorthDistanceValue,
      @NonNull GWDTextView tvPlanBuyCountNotEqualProductBuyCountTip,
      @NonNull GWDTextView tvProductMarketName, @NonNull GWDTextView tvProductNowPrice,
      @NonNull GWDTextView tvProductTitle, @NonNull GWDTextView tvPromoPriceOptionDesc,
      @NonNull GWDTextView tvWorthAmountDesc, @NonNull GWDTextView tvWorthAmountOfTruthPrice,
      @NonNull GWDTextView tvWorthPlanLabel, @NonNull GWDTextView tvWorthPlanNoPromoTip,
      @NonNull GWDTextView tvWorthPlanText, @NonNull GWDTextView worthCycleRemainingDays,
      @NonNull ConstraintLayout worthDetailLoseEffectLayout,
      @NonNull ConstraintLayout worthDownDescLayout, @NonNull AppCompatImageView worthDownDivider,
      @NonNull ConstraintLayout worthDownLayout, @NonNull ConstraintLayout worthDownPlanLayout,
      @NonNull View worthPlanDividerView, @NonNull ConstraintLayout worthPlanPromoLayout) {
    // Only references are stored here; the views stay part of the tree under rootView.
    this.rootView = rootView;
    this.appBar = appBar;
    this.back = back;
    this.bottomDefaultButton = bottomDefaultButton;
    this.bottomLayout = bottomLayout;
    this.bottomWorthButton = bottomWorthButton;
    this.couponLayout = couponLayout;
    this.couponView = couponView;
    this.defaultWorthLayout = defaultWorthLayout;
    this.emptyLayout = emptyLayout;
    this.ivEditOrderInfo = ivEditOrderInfo;
    this.productImage = productImage;
    this.promoPriceTextView = promoPriceTextView;
    this.tvOrderDateTime = tvOrderDateTime;
    this.tvOrderInfoAllPriceLabel = tvOrderInfoAllPriceLabel;
    this.tvOrderInfoAllPriceValue = tvOrderInfoAllPriceValue;
    this.tvOrderInfoBuyCountLabel = tvOrderInfoBuyCountLabel;
    this.tvOrderInfoBuyCountValue = tvOrderInfoBuyCountValue;
    this.tvOrderInfoLabel = tvOrderInfoLabel;
    this.tvOrderInfoOnePriceLabel = tvOrderInfoOnePriceLabel;
    this.tvOrderInfoOnePriceValue = tvOrderInfoOnePriceValue;
    this.tvOrderInfoOrderTimeLabel = tvOrderInfoOrderTimeLabel;
    this.tvOrderInfoOrderTimeValue = tvOrderInfoOrderTimeValue;
    this.tvOrderInfoWorthDistanceLabel = tvOrderInfoWorthDistanceLabel;
    this.tvOrderInfoWorthDistanceValue = tvOrderInfoWorthDistanceValue;
    this.tvPlanBuyCountNotEqualProductBuyCountTip = tvPlanBuyCountNotEqualProductBuyCountTip;
    this.tvProductMarketName = tvProductMarketName;
    this.tvProductNowPrice = tvProductNowPrice;
    this.tvProductTitle = tvProductTitle;
    this.tvPromoPriceOptionDesc = tvPromoPriceOptionDesc;
    this.tvWorthAmountDesc = tvWorthAmountDesc;
    this.tvWorthAmountOfTruthPrice = tvWorthAmountOfTruthPrice;
    this.tvWorthPlanLabel = tvWorthPlanLabel;
    this.tvWorthPlanNoPromoTip = tvWorthPlanNoPromoTip;
    this.tvWorthPlanText = tvWorthPlanText;
    this.worthCycleRemainingDays = worthCycleRemainingDays;
    this.worthDetailLoseEffectLayout = worthDetailLoseEffectLayout;
    this.worthDownDescLayout = worthDownDescLayout;
    this.worthDownDivider = worthDownDivider;
    this.worthDownLayout = worthDownLayout;
    this.worthDownPlanLayout = worthDownPlanLayout;
    this.worthPlanDividerView = worthPlanDividerView;
    this.worthPlanPromoLayout = worthPlanPromoLayout;
  }

  /**
   * Returns the root passed to bind, typed as ConstraintLayout rather than View, because the
   * override narrows the return type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root gets no LayoutParams from a container. The
   * caller must add the root somewhere itself, for example with setContentView(binding.getRoot()).
   */
  @NonNull
  public static PriceProtectionActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false here, the attach branch in the three-argument overload is never
    // reached from this call.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it. attachToRoot is passed as false, so inflate returns the
   * layout root itself rather than parent, and bind needs that root. When parent is given, it
   * still lets the inflater build the root's LayoutParams.
   */
  @NonNull
  public static PriceProtectionActivityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.price_protection_activity_detail, parent, false);
    // The attach is done here by hand instead. A true attachToParent requires a non-null parent,
    // because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached. A missing id therefore still
    // throws, and when attachToParent was true the root has already been added to parent by then.
    return bind(root);
  }

  /**
   * Works on any already inflated view whose tree holds these ids. findChildViewById searches only
   * the views below rootView, so rootView's own id is never matched.
   */
  @NonNull
  public static PriceProtectionActivityDetailBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    // The labelled block makes every failed lookup land on the single throw after it; only the
    // success path returns from inside. Example: if app_bar is found but back is not, id still
    // holds R.id.back when the break runs. The remaining ids are never looked up, and the message
    // names back's resource.
    missingId: {
      id = R.id.app_bar;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment. A view that has this id but is of another class throws ClassCastException here
      // rather than reaching the null check.
      ConstraintLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // The ids are checked in alphabetical order, not in their layout position. When several
      // views are missing, only the first in this order is reported.
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom_default_button;
      GWDTextView bottomDefaultButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomDefaultButton == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.bottom_worth_button;
      GWDTextView bottomWorthButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomWorthButton == null) {
        break missingId;
      }

      id = R.id.coupon_layout;
      ConstraintLayout couponLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponLayout == null) {
        break missingId;
      }

      id = R.id.coupon_view;
      // The cast rule also covers the custom view types: coupon_view must be a CouponView,
      // product_image below a RoundSimpleDraweeView and promo_price_text_view a PriceTextView.
      CouponView couponView = ViewBindings.findChildViewById(rootView, id);
      if (couponView == null) {
        break missingId;
      }

      id = R.id.default_worth_layout;
      ConstraintLayout defaultWorthLayout = ViewBindings.findChildViewById(rootView, id);
      if (defaultWorthLayout == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.iv_edit_order_info;
      AppCompatImageView ivEditOrderInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivEditOrderInfo == null) {
        break missingId;
      }

      id = R.id.product_image;
      RoundSimpleDraweeView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.promo_price_text_view;
      PriceTextView promoPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (promoPriceTextView == null) {
        break missingId;
      }

      id = R.id.tv_order_date_time;
      GWDTextView tvOrderDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderDateTime == null) {
        break missingId;
      }

      id = R.id.tv_order_info_all_price_label;
      GWDTextView tvOrderInfoAllPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderInfoAllPriceLabel == null) {
        break missingId;
      }

      id = R.id.tv_order_info_all_price_value;
      GWDTextView tvOrderInfoAllPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderInfoAllPriceValue == null) {
        break missingId;
      }

      id = R.id.tv_order_info_buy_count_label;
      GWDTextView tvOrderInfoBuyCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderInfoBuyCountLabel == null) {
        break missingId;
      }

      id = R.id.tv_order_info_buy_count_value;
      GWDTextView tvOrderInfoBuyCountValue = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderInfoBuyCountValue == null) {
        break missingId;
      }

      id = R.id.tv_order_info_label;
      GWDTextView tvOrderInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderInfoLabel == null) {
        break missingId;
      }

      id = R.id.tv_order_info_one_price_label;
      GWDTextView tvOrderInfoOnePriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderInfoOnePriceLabel == null) {
        break missingId;
      }

      id = R.id.tv_order_info_one_price_value;
      GWDTextView tvOrderInfoOnePriceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderInfoOnePriceValue == null) {
        break missingId;
      }

      id = R.id.tv_order_info_order_time_label;
      GWDTextView tvOrderInfoOrderTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderInfoOrderTimeLabel == null) {
        break missingId;
      }

      id = R.id.tv_order_info_order_time_value;
      GWDTextView tvOrderInfoOrderTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderInfoOrderTimeValue == null) {
        break missingId;
      }

      id = R.id.tv_order_info_worth_distance_label;
      GWDTextView tvOrderInfoWorthDistanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderInfoWorthDistanceLabel == null) {
        break missingId;
      }

      id = R.id.tv_order_info_worth_distance_value;
      GWDTextView tvOrderInfoWorthDistanceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderInfoWorthDistanceValue == null) {
        break missingId;
      }

      id = R.id.tv_plan_buy_count_not_equal_product_buy_count_tip;
      // Each line follows the same pattern: set id first, so that a null result leaves the failing
      // id in place for the message.
      GWDTextView tvPlanBuyCountNotEqualProductBuyCountTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanBuyCountNotEqualProductBuyCountTip == null) {
        break missingId;
      }

      id = R.id.tv_product_market_name;
      GWDTextView tvProductMarketName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductMarketName == null) {
        break missingId;
      }

      id = R.id.tv_product_now_price;
      GWDTextView tvProductNowPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvProductNowPrice == null) {
        break missingId;
      }

      id = R.id.tv_product_title;
      GWDTextView tvProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProductTitle == null) {
        break missingId;
      }

      id = R.id.tv_promo_price_option_desc;
      GWDTextView tvPromoPriceOptionDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoPriceOptionDesc == null) {
        break missingId;
      }

      id = R.id.tv_worth_amount_desc;
      GWDTextView tvWorthAmountDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvWorthAmountDesc == null) {
        break missingId;
      }

      id = R.id.tv_worth_amount_of_truth_price;
      GWDTextView tvWorthAmountOfTruthPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvWorthAmountOfTruthPrice == null) {
        break missingId;
      }

      id = R.id.tv_worth_plan_label;
      GWDTextView tvWorthPlanLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvWorthPlanLabel == null) {
        break missingId;
      }

      id = R.id.tv_worth_plan_no_promo_tip;
      GWDTextView tvWorthPlanNoPromoTip = ViewBindings.findChildViewById(rootView, id);
      if (tvWorthPlanNoPromoTip == null) {
        break missingId;
      }

      id = R.id.tv_worth_plan_text;
      GWDTextView tvWorthPlanText = ViewBindings.findChildViewById(rootView, id);
      if (tvWorthPlanText == null) {
        break missingId;
      }

      id = R.id.worth_cycle_remaining_days;
      GWDTextView worthCycleRemainingDays = ViewBindings.findChildViewById(rootView, id);
      if (worthCycleRemainingDays == null) {
        break missingId;
      }

      id = R.id.worth_detail_lose_effect_layout;
      ConstraintLayout worthDetailLoseEffectLayout = ViewBindings.findChildViewById(rootView, id);
      if (worthDetailLoseEffectLayout == null) {
        break missingId;
      }

      id = R.id.worth_down_desc_layout;
      ConstraintLayout worthDownDescLayout = ViewBindings.findChildViewById(rootView, id);
      if (worthDownDescLayout == null) {
        break missingId;
      }

      id = R.id.worth_down_divider;
      AppCompatImageView worthDownDivider = ViewBindings.findChildViewById(rootView, id);
      if (worthDownDivider == null) {
        break missingId;
      }

      id = R.id.worth_down_layout;
      ConstraintLayout worthDownLayout = ViewBindings.findChildViewById(rootView, id);
      if (worthDownLayout == null) {
        break missingId;
      }

      id = R.id.worth_down_plan_layout;
      ConstraintLayout worthDownPlanLayout = ViewBindings.findChildViewById(rootView, id);
      if (worthDownPlanLayout == null) {
        break missingId;
      }

      id = R.id.worth_plan_divider_view;
      // Because the type is plain View, any view class with id worth_plan_divider_view passes this
      // lookup.
      View worthPlanDividerView = ViewBindings.findChildViewById(rootView, id);
      if (worthPlanDividerView == null) {
        break missingId;
      }

      id = R.id.worth_plan_promo_layout;
      ConstraintLayout worthPlanPromoLayout = ViewBindings.findChildViewById(rootView, id);
      if (worthPlanPromoLayout == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so each argument is non-null. The cast needs
      // rootView itself to be a ConstraintLayout, which none of the lookups checked.
      return new PriceProtectionActivityDetailBinding((ConstraintLayout) rootView, appBar, back,
          bottomDefaultButton, bottomLayout, bottomWorthButton, couponLayout, couponView,
          defaultWorthLayout, emptyLayout, ivEditOrderInfo, productImage, promoPriceTextView,
          tvOrderDateTime, tvOrderInfoAllPriceLabel, tvOrderInfoAllPriceValue,
          tvOrderInfoBuyCountLabel, tvOrderInfoBuyCountValue, tvOrderInfoLabel,
          tvOrderInfoOnePriceLabel, tvOrderInfoOnePriceValue, tvOrderInfoOrderTimeLabel,
          tvOrderInfoOrderTimeValue, tvOrderInfoWorthDistanceLabel, tvOrderInfoWorthDistanceValue,
          tvPlanBuyCountNotEqualProductBuyCountTip, tvProductMarketName, tvProductNowPrice,
          tvProductTitle, tvPromoPriceOptionDesc, tvWorthAmountDesc, tvWorthAmountOfTruthPrice,
          tvWorthPlanLabel, tvWorthPlanNoPromoTip, tvWorthPlanText, worthCycleRemainingDays,
          worthDetailLoseEffectLayout, worthDownDescLayout, worthDownDivider, worthDownLayout,
          worthDownPlanLayout, worthPlanDividerView, worthPlanPromoLayout);
    }
    // id still holds the resource id that failed. getResourceName turns it into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view therefore surfaces once, at bind time, before any field can be used, rather
    // than later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

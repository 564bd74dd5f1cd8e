/*
 * Wraps the detail_dialog_similar_product layout in an object whose final fields hold its root
 * ConstraintLayout and twenty-six child views, each looked up by id. Both inflate overloads
 * inflate the layout and pass its root to bind. bind finds each child in a fixed order and builds
 * the object only when every one is present; otherwise it throws, naming the first id it could not
 * find. Callers then read the public fields directly instead of searching the view tree
 * themselves.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.activity.view.PriceChartView;
import com.gallavan.app.detail.activity.view.RebateAdapterView;
import com.gallavan.app.detail.widget.PromoPlanViewNew;
import com.gallavan.core.view.CouponView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.core.view.flow.FlowLayout;

/**
 * Instances come only from bind, because the constructor is private, so every field below refers
 * to a view that was found under the same root.
 */
public final class DetailDialogSimilarProductBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts its argument to ConstraintLayout for this
   * field, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout buyLayout;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CouponView couponView;

  /**
   * Guideline is a ConstraintLayout helper view, but it is bound like the rest, so taking it out
   * of the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final RoundSimpleDraweeView ivMarketIcon;

  @NonNull
  public final AppCompatImageView ivWorthIcon;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final PriceTextView orgPriceTextView;

  /**
   * Typed as plain View, so any view class carrying this id passes the lookup.
   */
  @NonNull
  public final View orgPriceTextViewBottomView;

  @NonNull
  public final GWDTextView priceChangeTip;

  @NonNull
  public final PriceChartView priceChartView;

  @NonNull
  public final ConstraintLayout priceLayout;

  @NonNull
  public final RoundSimpleDraweeView productImageView;

  @NonNull
  public final FlowLayout promoFlowLayout;

  @NonNull
  public final PromoPlanViewNew promoPlanView;

  @NonNull
  public final GWDTextView promoPriceTextLabel;

  @NonNull
  public final PriceTextView promoPriceTextView;

  @NonNull
  public final RebateAdapterView rebateAdapterView;

  @NonNull
  public final GWDTextView tvBuy;

  @NonNull
  public final GWDTextView tvDesc;

  @NonNull
  public final GWDTextView tvMarketName;

  @NonNull
  public final GWDTextView tvPromoPriceDifference;

  @NonNull
  public final GWDTextView tvTitle;

  /**
   * Also a plain View, and the last id bind checks, so its absence is reported only when all
   * earlier ids were found.
   */
  @NonNull
  public final View viewPromoPriceTextLabelBlank;

  /**
   * Only stores references. All null checks happen in bind before this runs, and the argument
   * order must match the order in which bind passes the views.
   */
  private DetailDialogSimilarProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buyLayout, @NonNull ConstraintLayout container,
      @NonNull CouponView couponView, @NonNull Guideline guideline, @NonNull LinearLayout infoLayout,
      @NonNull AppCompatImageView ivClose, @NonNull RoundSimpleDraweeView ivMarketIcon,
      @NonNull AppCompatImageView ivWorthIcon, @NonNull NestedScrollView nestedScrollView,
      @NonNull PriceTextView orgPriceTextView, @NonNull View orgPriceTextViewBottomView,
      @NonNull GWDTextView priceChangeTip, @NonNull PriceChartView priceChartView,
      @NonNull ConstraintLayout priceLayout, @NonNull RoundSimpleDraweeView productImageView,
      @NonNull FlowLayout promoFlowLayout, @NonNull PromoPlanViewNew promoPlanView,
      @NonNull GWDTextView promoPriceTextLabel, @NonNull PriceTextView promoPriceTextView,
      @NonNull RebateAdapterView rebateAdapterView, @NonNull GWDTextView tvBuy,
      @NonNull GWDTextView tvDesc, @NonNull GWDTextView tvMarketName,
      @NonNull GWDTextView tvPromoPriceDifference, @NonNull GWDTextView tvTitle,
      @NonNull View viewPromoPriceTextLabelBlank) {
    this.rootView = rootView;
    this.buyLayout = buyLayout;
    this.container = container;
    this.couponView = couponView;
    this.guideline = guideline;
    this.infoLayout = infoLayout;
    this.ivClose = ivClose;
    this.ivMarketIcon = ivMarketIcon;
    this.ivWorthIcon = ivWorthIcon;
    this.nestedScrollView = nestedScrollView;
    this.orgPriceTextView = orgPriceTextView;
    this.orgPriceTextViewBottomView = orgPriceTextViewBottomView;
    this.priceChangeTip = priceChangeTip;
    this.priceChartView = priceChartView;
    this.priceLayout = priceLayout;
    this.productImageView = productImageView;
    this.promoFlowLayout = promoFlowLayout;
    this.promoPlanView = promoPlanView;
    this.promoPriceTextLabel = promoPriceTextLabel;
    this.promoPriceTextView = promoPriceTextView;
    this.rebateAdapterView = rebateAdapterView;
    this.tvBuy = tvBuy;
    this.tvDesc = tvDesc;
    this.tvMarketName = tvMarketName;
    this.tvPromoPriceDifference = tvPromoPriceDifference;
    this.tvTitle = tvTitle;
    this.viewPromoPriceTextLabelBlank = viewPromoPriceTextLabelBlank;
  }

  /**
   * Returns the ConstraintLayout that was given to bind, which is the view a caller attaches or
   * shows.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params from the XML are not applied. Use the
   * three-argument overload when the parent is known.
   */
  @NonNull
  public static DetailDialogSimilarProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailDialogSimilarProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it, while false keeps
    // the root detached. With true, inflate would return the parent instead of the root that bind
    // needs.
    View root = inflater.inflate(R.layout.detail_dialog_similar_product, parent, false);
    // Attaching is done by hand after inflation. A true attachToParent needs a non-null parent,
    // because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child by id under rootView. The cast in the return runs only after every lookup
   * succeeds, so a root that is not a ConstraintLayout fails there with ClassCastException.
   */
  @NonNull
  public static DetailDialogSimilarProductBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup. When a lookup returns null and breaks out of this block, id
    // still holds the id that failed, so the code after the block can name it.
    missingId: {
      id = R.id.buy_layout;
      // ViewBindings.findChildViewById searches the views below rootView, so an id set on rootView
      // itself would not be found.
      ConstraintLayout buyLayout = ViewBindings.findChildViewById(rootView, id);
      if (buyLayout == null) {
        break missingId;
      }

      // Lookups run in field order and stop at the first null, so when several ids are absent only
      // the earliest in this order is reported.
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.coupon_view;
      CouponView couponView = ViewBindings.findChildViewById(rootView, id);
      if (couponView == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_market_icon;
      RoundSimpleDraweeView ivMarketIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMarketIcon == null) {
        break missingId;
      }

      id = R.id.iv_worth_icon;
      AppCompatImageView ivWorthIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWorthIcon == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.org_price_text_view;
      PriceTextView orgPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (orgPriceTextView == null) {
        break missingId;
      }

      id = R.id.org_price_text_view_bottom_view;
      View orgPriceTextViewBottomView = ViewBindings.findChildViewById(rootView, id);
      if (orgPriceTextViewBottomView == null) {
        break missingId;
      }

      id = R.id.price_change_tip;
      GWDTextView priceChangeTip = ViewBindings.findChildViewById(rootView, id);
      if (priceChangeTip == null) {
        break missingId;
      }

      id = R.id.price_chart_view;
      PriceChartView priceChartView = ViewBindings.findChildViewById(rootView, id);
      if (priceChartView == null) {
        break missingId;
      }

      id = R.id.price_layout;
      ConstraintLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.product_image_view;
      RoundSimpleDraweeView productImageView = ViewBindings.findChildViewById(rootView, id);
      if (productImageView == null) {
        break missingId;
      }

      id = R.id.promo_flow_layout;
      FlowLayout promoFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoFlowLayout == null) {
        break missingId;
      }

      id = R.id.promo_plan_view;
      PromoPlanViewNew promoPlanView = ViewBindings.findChildViewById(rootView, id);
      if (promoPlanView == null) {
        break missingId;
      }

      id = R.id.promo_price_text_label;
      GWDTextView promoPriceTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (promoPriceTextLabel == null) {
        break missingId;
      }

      id = R.id.promo_price_text_view;
      PriceTextView promoPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (promoPriceTextView == null) {
        break missingId;
      }

      id = R.id.rebate_adapter_view;
      RebateAdapterView rebateAdapterView = ViewBindings.findChildViewById(rootView, id);
      if (rebateAdapterView == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      GWDTextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      GWDTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_market_name;
      GWDTextView tvMarketName = ViewBindings.findChildViewById(rootView, id);
      if (tvMarketName == null) {
        break missingId;
      }

      id = R.id.tv_promo_price_difference;
      GWDTextView tvPromoPriceDifference = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoPriceDifference == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_promo_price_text_label_blank;
      View viewPromoPriceTextLabelBlank = ViewBindings.findChildViewById(rootView, id);
      if (viewPromoPriceTextLabelBlank == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups returned non-null views.
      return new DetailDialogSimilarProductBinding((ConstraintLayout) rootView, buyLayout,
          container, couponView, guideline, infoLayout, ivClose, ivMarketIcon, ivWorthIcon,
          nestedScrollView, orgPriceTextView, orgPriceTextViewBottomView, priceChangeTip,
          priceChartView, priceLayout, productImageView, promoFlowLayout, promoPlanView,
          promoPriceTextLabel, promoPriceTextView, rebateAdapterView, tvBuy, tvDesc, tvMarketName,
          tvPromoPriceDifference, tvTitle, viewPromoPriceTextLabelBlank);
    }
    // Example: if every lookup up to tv_buy succeeds and tv_desc is absent, id holds R.id.tv_desc
    // here, and getResourceName turns it into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails at bind time with NullPointerException. A layout edit that drops or
    // renames one of these ids therefore breaks every caller of inflate or bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

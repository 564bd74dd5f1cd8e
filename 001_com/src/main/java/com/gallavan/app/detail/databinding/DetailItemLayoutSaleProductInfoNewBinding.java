/*
 * Binds a product-info section: a promo plan view, an image tag, two flow layouts plus the
 * container named after one of them, market name, price, sale count, title, a plain view and a
 * view pager. bind finds all eleven children under the top ConstraintLayout in a fixed order and
 * only then constructs the holder, so every public field is non-null once a binding exists. The
 * first child not found stops the search and becomes the subject of the NullPointerException
 * message. Both inflate paths go through the same bind.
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

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.widget.DetailPromoPlanView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.flow.FlowLayout;

public final class DetailItemLayoutSaleProductInfoNewBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final DetailPromoPlanView detailPromoPlanView;

  public final AppCompatImageView ivSameImageTag;

  public final FlowLayout labelFlowLayout;

  public final GWDTextView marketName;

  public final PriceTextView priceTextView;

  public final FlowLayout promoFlowLayout;

  /**
   * A ConstraintLayout found by id like any other child. It is not the root, which bind takes by
   * casting instead.
   */
  public final ConstraintLayout promoFlowParentLayout;

  public final GWDTextView tvSaleCount;

  public final GWDTextView tvTitle;

  /**
   * Typed only as View, so callers get no subclass methods without casting.
   */
  public final View view1;

  public final ViewPager viewPager;

  private DetailItemLayoutSaleProductInfoNewBinding(ConstraintLayout rootView,
      DetailPromoPlanView detailPromoPlanView, AppCompatImageView ivSameImageTag,
      FlowLayout labelFlowLayout, GWDTextView marketName, PriceTextView priceTextView,
      FlowLayout promoFlowLayout, ConstraintLayout promoFlowParentLayout, GWDTextView tvSaleCount,
      GWDTextView tvTitle, View view1, ViewPager viewPager) {
    this.rootView = rootView;
    this.detailPromoPlanView = detailPromoPlanView;
    this.ivSameImageTag = ivSameImageTag;
    this.labelFlowLayout = labelFlowLayout;
    this.marketName = marketName;
    this.priceTextView = priceTextView;
    this.promoFlowLayout = promoFlowLayout;
    this.promoFlowParentLayout = promoFlowParentLayout;
    this.tvSaleCount = tvSaleCount;
    this.tvTitle = tvTitle;
    this.view1 = view1;
    this.viewPager = viewPager;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DetailItemLayoutSaleProductInfoNewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DetailItemLayoutSaleProductInfoNewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens in the addView step, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.detail_item_layout_sale_product_info_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DetailItemLayoutSaleProductInfoNewBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Suppose the first six lookups succeed and promo_flow_parent_layout is missing. id was set to
    // R.id.promo_flow_parent_layout just before that lookup, so the message names it. The lookups
    // for tv_sale_count, tv_title, view1 and view_pager never run.
    missingId: {
      id = R.id.detail_promo_plan_view;
      DetailPromoPlanView detailPromoPlanView = ViewBindings.findChildViewById(rootView, id);
      if (detailPromoPlanView == null) {
        break missingId;
      }

      id = R.id.iv_same_image_tag;
      AppCompatImageView ivSameImageTag = ViewBindings.findChildViewById(rootView, id);
      if (ivSameImageTag == null) {
        break missingId;
      }

      id = R.id.label_flow_layout;
      FlowLayout labelFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelFlowLayout == null) {
        break missingId;
      }

      id = R.id.market_name;
      GWDTextView marketName = ViewBindings.findChildViewById(rootView, id);
      if (marketName == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      PriceTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.promo_flow_layout;
      FlowLayout promoFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoFlowLayout == null) {
        break missingId;
      }

      // Each lookup searches descendants of the top view, not of this container, so
      // promo_flow_layout is found whether or not it sits inside it.
      id = R.id.promo_flow_parent_layout;
      ConstraintLayout promoFlowParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoFlowParentLayout == null) {
        break missingId;
      }

      id = R.id.tv_sale_count;
      GWDTextView tvSaleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleCount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // All lookups have succeeded at this point. The cast to ConstraintLayout is the last check
      // and throws ClassCastException for any other top view type.
      return new DetailItemLayoutSaleProductInfoNewBinding((ConstraintLayout) rootView,
          detailPromoPlanView, ivSameImageTag, labelFlowLayout, marketName, priceTextView,
          promoFlowLayout, promoFlowParentLayout, tvSaleCount, tvTitle, view1, viewPager);
    }
    // The id left from the failed step becomes its readable resource name, so a crash log shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

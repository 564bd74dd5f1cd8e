/*
 * Binds a product-info section holding an image tag, market name, price, original price, title and
 * view pager under a ConstraintLayout. inflate creates the tree, optionally attaches it, and hands
 * it to bind. bind resolves six children in order and either returns a fully populated holder or
 * throws NullPointerException with the resource name of the first missing id. Several ids here
 * share names with those of the sale product-info binding, but each lookup runs only against the
 * tree passed to this bind.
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
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;

public final class DetailItemLayoutTaocouponProductInfoNewBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView ivSameImageTag;

  public final GWDTextView marketName;

  public final PriceTextView priceTextView;

  public final GWDTextView tvOrgPrice;

  public final GWDTextView tvTitle;

  public final ViewPager viewPager;

  private DetailItemLayoutTaocouponProductInfoNewBinding(ConstraintLayout rootView,
      AppCompatImageView ivSameImageTag, GWDTextView marketName, PriceTextView priceTextView,
      GWDTextView tvOrgPrice, GWDTextView tvTitle, ViewPager viewPager) {
    this.rootView = rootView;
    this.ivSameImageTag = ivSameImageTag;
    this.marketName = marketName;
    this.priceTextView = priceTextView;
    this.tvOrgPrice = tvOrgPrice;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DetailItemLayoutTaocouponProductInfoNewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DetailItemLayoutTaocouponProductInfoNewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach false yields parent-suited layout params. The view is added
    // to parent only when attachToParent is true, and parent must not be null then.
    View root = inflater.inflate(R.layout.detail_item_layout_taocoupon_product_info_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DetailItemLayoutTaocouponProductInfoNewBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // If iv_same_image_tag, market_name and price_text_view are found but tv_org_price is not, id
    // equals R.id.tv_org_price at the break. The tv_title and view_pager lookups are skipped.
    missingId: {
      id = R.id.iv_same_image_tag;
      AppCompatImageView ivSameImageTag = ViewBindings.findChildViewById(rootView, id);
      if (ivSameImageTag == null) {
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

      id = R.id.tv_org_price;
      GWDTextView tvOrgPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOrgPrice == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The top view is cast only after every child is found, so a wrong root type shows up as
      // ClassCastException here rather than as a missing id.
      return new DetailItemLayoutTaocouponProductInfoNewBinding((ConstraintLayout) rootView,
          ivSameImageTag, marketName, priceTextView, tvOrgPrice, tvTitle, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds one inflated copy of the copy_url_item_rank_product_layout resource, with typed references
 * to its ConstraintLayout root and eleven descendant views. Both inflate overloads build the view
 * tree and pass it to bind. bind is the only place that looks up views and the only caller of the
 * private constructor. It either returns a binding with every field set or throws, so callers
 * never get a partly filled binding. After construction the object holds only final references and
 * no other state.
 */
package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;

public final class CopyUrlItemRankProductLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is not the root: bind finds it by R.id.container beneath rootView, so it is a separate
   * descendant ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RoundSimpleDraweeView image;

  @NonNull
  public final AppCompatImageView ivPromoPriceLabel;

  @NonNull
  public final ImageView ivRank;

  @NonNull
  public final GWDTextView marketName;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final PriceTextView priceTextView;

  @NonNull
  public final GWDTextView title;

  @NonNull
  public final View topDivider1;

  @NonNull
  public final GWDTextView tvDesc;

  @NonNull
  public final GWDTextView tvOrgPrice;

  private CopyUrlItemRankProductLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull RoundSimpleDraweeView image,
      @NonNull AppCompatImageView ivPromoPriceLabel, @NonNull ImageView ivRank,
      @NonNull GWDTextView marketName, @NonNull LinearLayout priceLayout,
      @NonNull PriceTextView priceTextView, @NonNull GWDTextView title, @NonNull View topDivider1,
      @NonNull GWDTextView tvDesc, @NonNull GWDTextView tvOrgPrice) {
    this.rootView = rootView;
    this.container = container;
    this.image = image;
    this.ivPromoPriceLabel = ivPromoPriceLabel;
    this.ivRank = ivRank;
    this.marketName = marketName;
    this.priceLayout = priceLayout;
    this.priceTextView = priceTextView;
    this.title = title;
    this.topDivider1 = topDivider1;
    this.tvDesc = tvDesc;
    this.tvOrgPrice = tvOrgPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CopyUrlItemRankProductLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CopyUrlItemRankProductLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot fixed at false lets the inflater build layout params for
    // parent. LayoutInflater would return parent itself if attachToRoot were true, so attaching
    // happens below and bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.copy_url_item_rank_product_layout, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, or parent.addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree contains every required id. rootView itself must be a
   * ConstraintLayout, or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static CopyUrlItemRankProductLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any break jumps past the return to the throw below, with id still holding the id that
    // failed. The lookups run in a fixed order, so if both image and title are absent, only image
    // is reported.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.image;
      RoundSimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_promo_price_label;
      AppCompatImageView ivPromoPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivPromoPriceLabel == null) {
        break missingId;
      }

      id = R.id.iv_rank;
      ImageView ivRank = ViewBindings.findChildViewById(rootView, id);
      if (ivRank == null) {
        break missingId;
      }

      id = R.id.market_name;
      GWDTextView marketName = ViewBindings.findChildViewById(rootView, id);
      if (marketName == null) {
        break missingId;
      }

      id = R.id.price_layout;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      PriceTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_divider_1;
      View topDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (topDivider1 == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      GWDTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_org_price;
      GWDTextView tvOrgPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOrgPrice == null) {
        break missingId;
      }

      return new CopyUrlItemRankProductLayoutBinding((ConstraintLayout) rootView, container, image,
          ivPromoPriceLabel, ivRank, marketName, priceLayout, priceTextView, title, topDivider1,
          tvDesc, tvOrgPrice);
    }
    // getResourceName gives the qualified form "package:type/entry", so a missing iv_rank yields a
    // name ending in ":id/iv_rank".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract on bind and on both inflate
    // overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

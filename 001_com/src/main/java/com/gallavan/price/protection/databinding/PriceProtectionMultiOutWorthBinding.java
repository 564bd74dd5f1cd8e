/*
 * Binds a ConstraintLayout with five children to typed fields: one AppCompatImageView, one
 * RoundSimpleDraweeView and three GWDTextViews. inflate builds the tree from the layout resource
 * and passes its root to bind. bind finds each child by id in a fixed order and stops at the first
 * absent one with an exception that names it. Only when all five are found does it cast the root
 * and build the binding, whose final fields never change afterwards.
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

import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.price.protection.R;

public final class PriceProtectionMultiOutWorthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivOutHeader;

  /**
   * R.id.product_image also appears in the multi-worth layout; lookups are scoped to each
   * rootView's tree, so each binding gets the view from its own layout.
   */
  @NonNull
  public final RoundSimpleDraweeView productImage;

  @NonNull
  public final GWDTextView tvProductMarketName;

  @NonNull
  public final GWDTextView tvProductNowPrice;

  @NonNull
  public final GWDTextView tvProductTitle;

  private PriceProtectionMultiOutWorthBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivOutHeader, @NonNull RoundSimpleDraweeView productImage,
      @NonNull GWDTextView tvProductMarketName, @NonNull GWDTextView tvProductNowPrice,
      @NonNull GWDTextView tvProductTitle) {
    this.rootView = rootView;
    this.ivOutHeader = ivOutHeader;
    this.productImage = productImage;
    this.tvProductMarketName = tvProductMarketName;
    this.tvProductNowPrice = tvProductNowPrice;
    this.tvProductTitle = tvProductTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceProtectionMultiOutWorthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceProtectionMultiOutWorthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind gets the layout's root rather than the parent;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.price_protection_multi_out_worth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceProtectionMultiOutWorthBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // Order decides what is reported: if both product_image and tv_product_title are absent, the
      // exception names product_image, the earlier lookup.
      id = R.id.iv_out_header;
      // The generic lookup casts on assignment, so a view of another class under this id throws
      // ClassCastException here.
      AppCompatImageView ivOutHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivOutHeader == null) {
        break missingId;
      }

      id = R.id.product_image;
      RoundSimpleDraweeView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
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

      // The root is cast after every lookup, so a layout missing a child reports that child even
      // when its root type is also wrong.
      return new PriceProtectionMultiOutWorthBinding((ConstraintLayout) rootView, ivOutHeader,
          productImage, tvProductMarketName, tvProductNowPrice, tvProductTitle);
    }
    // getResourceName yields package:type/entry, so a missing tv_product_now_price shows as a
    // message ending in id/tv_product_now_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

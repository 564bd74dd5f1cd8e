/*
 * Holds typed references to the thirteen child views of a product info layout and its
 * ConstraintLayout root. bind looks each child up by id in a fixed order inside a labelled block.
 * The first id that resolves to nothing breaks out of the block, and the code after it turns that
 * id into its resource name and throws. Only when all thirteen are found is the binding built, and
 * its constructor just stores each view.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.widget.DetailPromoPlanView;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.flow.FlowLayout;

public final class DetailLayoutItemUrlproductInfoLayoutNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final DetailPromoPlanView promoPlanView;

  @NonNull
  public final SimpleDraweeView productImage;

  @NonNull
  public final AppCompatImageView sameImageView;

  @NonNull
  public final AppCompatImageView skuCouponIcon;

  @NonNull
  public final AppCompatImageView worthIcon;

  @NonNull
  public final GWDTextView marketNameText;

  @NonNull
  public final GWDTextView priceCurrent2Label;

  @NonNull
  public final PriceTextView priceTextView;

  @NonNull
  public final FlowLayout promoFlowLayout;

  @NonNull
  public final ConstraintLayout promoFlowParentLayout;

  @NonNull
  public final GWDTextView saleCountText;

  @NonNull
  public final GWDTextView titleText;

  @NonNull
  public final View view1;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private DetailLayoutItemUrlproductInfoLayoutNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull DetailPromoPlanView promoPlanView, @NonNull SimpleDraweeView productImage,
      @NonNull AppCompatImageView sameImageView, @NonNull AppCompatImageView skuCouponIcon,
      @NonNull AppCompatImageView worthIcon, @NonNull GWDTextView marketNameText,
      @NonNull GWDTextView priceCurrent2Label, @NonNull PriceTextView priceTextView,
      @NonNull FlowLayout promoFlowLayout, @NonNull ConstraintLayout promoFlowParentLayout,
      @NonNull GWDTextView saleCountText, @NonNull GWDTextView titleText, @NonNull View view1) {
    this.rootLayout = rootView;
    this.promoPlanView = promoPlanView;
    this.productImage = productImage;
    this.sameImageView = sameImageView;
    this.skuCouponIcon = skuCouponIcon;
    this.worthIcon = worthIcon;
    this.marketNameText = marketNameText;
    this.priceCurrent2Label = priceCurrent2Label;
    this.priceTextView = priceTextView;
    this.promoFlowLayout = promoFlowLayout;
    this.promoFlowParentLayout = promoFlowParentLayout;
    this.saleCountText = saleCountText;
    this.titleText = titleText;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * A missing child fails with a NullPointerException naming the resource instead of returning
   * null, so callers need no null check. A root that is not a ConstraintLayout fails the final
   * cast.
   */
  @NonNull
  public static DetailLayoutItemUrlproductInfoLayoutNewBinding bind(@NonNull View rootView) {
    // Always holds the id last searched for, so after a break it identifies the missing view.
    int id;
    // Breaking out of this label skips the return and falls through to the error path below the
    // block.
    missingId: {
      id = R.id.detail_promo_plan_view;
      // The result type is inferred from the variable, so a view of a different class under this
      // id fails with ClassCastException rather than returning null.
      DetailPromoPlanView promoPlanView = ViewBindings.findChildViewById(rootView, id);
      if (promoPlanView == null) {
        break missingId;
      }

      id = R.id.image_view;
      SimpleDraweeView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.iv_same_image;
      AppCompatImageView sameImageView = ViewBindings.findChildViewById(rootView, id);
      if (sameImageView == null) {
        break missingId;
      }

      id = R.id.iv_sku_page_coupon;
      AppCompatImageView skuCouponIcon = ViewBindings.findChildViewById(rootView, id);
      if (skuCouponIcon == null) {
        break missingId;
      }

      id = R.id.iv_worth;
      AppCompatImageView worthIcon = ViewBindings.findChildViewById(rootView, id);
      if (worthIcon == null) {
        break missingId;
      }

      id = R.id.market_name;
      GWDTextView marketNameText = ViewBindings.findChildViewById(rootView, id);
      if (marketNameText == null) {
        break missingId;
      }

      id = R.id.price_current2_label;
      GWDTextView priceCurrent2Label = ViewBindings.findChildViewById(rootView, id);
      if (priceCurrent2Label == null) {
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

      id = R.id.promo_flow_parent_layout;
      // Found by id like the other children; this is a nested ConstraintLayout, separate from the
      // root.
      ConstraintLayout promoFlowParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoFlowParentLayout == null) {
        break missingId;
      }

      id = R.id.tv_sale_count;
      GWDTextView saleCountText = ViewBindings.findChildViewById(rootView, id);
      if (saleCountText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // The root is cast only here, after every child lookup has succeeded.
      return new DetailLayoutItemUrlproductInfoLayoutNewBinding((ConstraintLayout) rootView,
          promoPlanView, productImage, sameImageView, skuCouponIcon, worthIcon, marketNameText,
          priceCurrent2Label, priceTextView, promoFlowLayout, promoFlowParentLayout, saleCountText,
          titleText, view1);
    }
    // getResourceName returns the package:type/entry form, so for example a missing tv_title
    // yields a message ending in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the detail_empty_same_image_product layout, whose root is a LinearLayout, to an object
 * with nine public child-view fields. The inflate overloads inflate the layout and hand its root
 * to bind. bind looks up every child by id in a fixed order and either builds the object or throws
 * a NullPointerException naming the first id it could not find.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.core.view.flow.FlowLayout;

public final class DetailEmptySameImageProductBinding implements ViewBinding {
  /**
   * bind casts its argument to LinearLayout for this field, so a layout whose top element is
   * another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlowLayout flowLayout;

  @NonNull
  public final RoundSimpleDraweeView ivMarketIcon;

  @NonNull
  public final RoundSimpleDraweeView ivProductImage;

  @NonNull
  public final AppCompatImageView ivPromoPriceLabel;

  @NonNull
  public final PriceTextView priceTextView;

  @NonNull
  public final GWDTextView tvMarketName;

  @NonNull
  public final GWDTextView tvOrgPrice;

  @NonNull
  public final GWDTextView tvReviewSalecount;

  @NonNull
  public final GWDTextView tvTitle;

  /**
   * Private, so bind is the only way to create an instance, and all fields are non-null once one
   * exists.
   */
  private DetailEmptySameImageProductBinding(@NonNull LinearLayout rootView,
      @NonNull FlowLayout flowLayout, @NonNull RoundSimpleDraweeView ivMarketIcon,
      @NonNull RoundSimpleDraweeView ivProductImage, @NonNull AppCompatImageView ivPromoPriceLabel,
      @NonNull PriceTextView priceTextView, @NonNull GWDTextView tvMarketName,
      @NonNull GWDTextView tvOrgPrice, @NonNull GWDTextView tvReviewSalecount,
      @NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.flowLayout = flowLayout;
    this.ivMarketIcon = ivMarketIcon;
    this.ivProductImage = ivProductImage;
    this.ivPromoPriceLabel = ivPromoPriceLabel;
    this.priceTextView = priceTextView;
    this.tvMarketName = tvMarketName;
    this.tvOrgPrice = tvOrgPrice;
    this.tvReviewSalecount = tvReviewSalecount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailEmptySameImageProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailEmptySameImageProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params built from it. false keeps the
    // inflater from attaching the root and returning the parent in its place.
    View root = inflater.inflate(R.layout.detail_empty_same_image_product, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailEmptySameImageProductBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is assigned before its lookup, so a break leaves id holding the view that was not
    // found, and lookups after that point are skipped.
    missingId: {
      id = R.id.flow_layout;
      FlowLayout flowLayout = ViewBindings.findChildViewById(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      id = R.id.iv_market_icon;
      RoundSimpleDraweeView ivMarketIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMarketIcon == null) {
        break missingId;
      }

      id = R.id.iv_product_image;
      RoundSimpleDraweeView ivProductImage = ViewBindings.findChildViewById(rootView, id);
      if (ivProductImage == null) {
        break missingId;
      }

      id = R.id.iv_promo_price_label;
      AppCompatImageView ivPromoPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivPromoPriceLabel == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      PriceTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.tv_market_name;
      GWDTextView tvMarketName = ViewBindings.findChildViewById(rootView, id);
      if (tvMarketName == null) {
        break missingId;
      }

      id = R.id.tv_org_price;
      GWDTextView tvOrgPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOrgPrice == null) {
        break missingId;
      }

      id = R.id.tv_review_salecount;
      GWDTextView tvReviewSalecount = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewSalecount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups found their views.
      return new DetailEmptySameImageProductBinding((LinearLayout) rootView, flowLayout,
          ivMarketIcon, ivProductImage, ivPromoPriceLabel, priceTextView, tvMarketName, tvOrgPrice,
          tvReviewSalecount, tvTitle);
    }
    // Example: if flow_layout is found but iv_market_icon is not, the break leaves id at
    // R.id.iv_market_icon, and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

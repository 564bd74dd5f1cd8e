/*
 * Holds typed references to the fourteen named views of the
 * detail_layout_item_listproduct_product_same layout, whose root is a ConstraintLayout. Callers
 * either inflate the layout through one of the two inflate overloads, which both end in bind, or
 * pass an already inflated root straight to bind. bind looks up every required id under the root
 * in a fixed order. Only when all of them are found does it build the instance through the private
 * constructor; otherwise it throws, naming the first id it could not find. Once built, the fields
 * never change, so the object is a fixed handle on one inflated view tree.
 */
package com.gallavan.app.detail.databinding;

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

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.core.view.flow.FlowLayout;

/**
 * Implements ViewBinding so that generic code can reach the root through getRoot without knowing
 * which layout is bound.
 */
public final class DetailLayoutItemListproductProductSameBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is the top view that bind received, already cast
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final View bottomDivider;

  /**
   * Found by id below the root, so it is a different view from rootView even though both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final GWDTextView desc;

  @NonNull
  public final RoundSimpleDraweeView image;

  @NonNull
  public final RoundSimpleDraweeView ivMarketIcon;

  @NonNull
  public final ImageView ivPriceTrend;

  @NonNull
  public final AppCompatImageView ivPromoPriceLabel;

  @NonNull
  public final GWDTextView marketName;

  @NonNull
  public final PriceTextView price;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final FlowLayout promoFlowLayout;

  @NonNull
  public final GWDTextView title;

  @NonNull
  public final GWDTextView tvOrgPrice;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor itself checks nothing.
   */
  private DetailLayoutItemListproductProductSameBinding(@NonNull ConstraintLayout rootView,
      @NonNull View background, @NonNull View bottomDivider, @NonNull ConstraintLayout container,
      @NonNull GWDTextView desc, @NonNull RoundSimpleDraweeView image,
      @NonNull RoundSimpleDraweeView ivMarketIcon, @NonNull ImageView ivPriceTrend,
      @NonNull AppCompatImageView ivPromoPriceLabel, @NonNull GWDTextView marketName,
      @NonNull PriceTextView price, @NonNull LinearLayout priceLayout,
      @NonNull FlowLayout promoFlowLayout, @NonNull GWDTextView title,
      @NonNull GWDTextView tvOrgPrice) {
    this.rootView = rootView;
    this.background = background;
    this.bottomDivider = bottomDivider;
    this.container = container;
    this.desc = desc;
    this.image = image;
    this.ivMarketIcon = ivMarketIcon;
    this.ivPriceTrend = ivPriceTrend;
    this.ivPromoPriceLabel = ivPromoPriceLabel;
    this.marketName = marketName;
    this.price = price;
    this.priceLayout = priceLayout;
    this.promoFlowLayout = promoFlowLayout;
    this.title = title;
    this.tvOrgPrice = tvOrgPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact view passed to bind, not a copy or a child.
    return rootView;
  }

  @NonNull
  public static DetailLayoutItemListproductProductSameBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent with false leaves the root without parent layout params and unattached, so the
    // caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailLayoutItemListproductProductSameBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, even when the caller asked to attach, because
    // LayoutInflater.inflate returns the parent instead of the inflated view when it attaches, and
    // bind needs the layout's own root. A non-null parent still supplies layout params to the
    // root.
    View root = inflater.inflate(R.layout.detail_layout_item_listproduct_product_same, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the fixed order below, and the first id that resolves to null ends the search.
   * For example, if both desc and title are missing, only desc is reported. rootView must be a
   * ConstraintLayout, or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static DetailLayoutItemListproductProductSameBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id, so a missing view can be reported by name.
    int id;
    // Each break jumps past the return to the code after this block, which turns the failed id
    // into an error.
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.desc;
      GWDTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.image;
      RoundSimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_market_icon;
      RoundSimpleDraweeView ivMarketIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMarketIcon == null) {
        break missingId;
      }

      id = R.id.iv_price_trend;
      ImageView ivPriceTrend = ViewBindings.findChildViewById(rootView, id);
      if (ivPriceTrend == null) {
        break missingId;
      }

      id = R.id.iv_promo_price_label;
      AppCompatImageView ivPromoPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivPromoPriceLabel == null) {
        break missingId;
      }

      id = R.id.market_name;
      GWDTextView marketName = ViewBindings.findChildViewById(rootView, id);
      if (marketName == null) {
        break missingId;
      }

      id = R.id.price;
      PriceTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_layout;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.promo_flow_layout;
      FlowLayout promoFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoFlowLayout == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_org_price;
      GWDTextView tvOrgPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOrgPrice == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null views.
      return new DetailLayoutItemListproductProductSameBinding((ConstraintLayout) rootView,
          background, bottomDivider, container, desc, image, ivMarketIcon, ivPriceTrend,
          ivPromoPriceLabel, marketName, price, priceLayout, promoFlowLayout, title, tvOrgPrice);
    }
    // getResourceName yields the full package:type/entry form. For a missing title, the message is
    // "Missing required view with ID: " followed by the package and ":id/title".
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing in this class catches this exception, so a layout lacking any of these ids fails at
    // bind time rather than later, when a field would be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

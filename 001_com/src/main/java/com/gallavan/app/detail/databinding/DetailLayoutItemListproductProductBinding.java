/*
 * Binds the detail_layout_item_listproduct_product layout to typed public fields; its
 * ConstraintLayout root holds thirteen required children such as image, price and promo views.
 * Both inflate overloads create the tree and call bind, which resolves the ids in the listed
 * order. bind stops at the first absent id; otherwise it passes every view to the private
 * constructor. Each lookup result is also cast to its declared type, so a layout whose view type
 * changes fails in bind rather than later. getRoot returns the outer ConstraintLayout.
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

public final class DetailLayoutItemListproductProductBinding implements ViewBinding {
  /**
   * Outer ConstraintLayout returned by getRoot; container below is a separate ConstraintLayout
   * nested inside it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A plain View field named background; it is distinct from the drawable a View exposes through
   * getBackground.
   */
  @NonNull
  public final View background;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final GWDTextView desc;

  @NonNull
  public final RoundSimpleDraweeView image;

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
   * Called only from bind once all thirteen lookups have returned non-null, so no field holds
   * null.
   */
  private DetailLayoutItemListproductProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull View background, @NonNull View bottomDivider, @NonNull ConstraintLayout container,
      @NonNull GWDTextView desc, @NonNull RoundSimpleDraweeView image,
      @NonNull ImageView ivPriceTrend, @NonNull AppCompatImageView ivPromoPriceLabel,
      @NonNull GWDTextView marketName, @NonNull PriceTextView price,
      @NonNull LinearLayout priceLayout, @NonNull FlowLayout promoFlowLayout,
      @NonNull GWDTextView title, @NonNull GWDTextView tvOrgPrice) {
    this.rootView = rootView;
    this.background = background;
    this.bottomDivider = bottomDivider;
    this.container = container;
    this.desc = desc;
    this.image = image;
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
    return rootView;
  }

  @NonNull
  public static DetailLayoutItemListproductProductBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller must add the returned root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailLayoutItemListproductProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed with false so the root's layout params are built for that container, while
    // attachment is left to addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.detail_layout_item_listproduct_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailLayoutItemListproductProductBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // With both image and tv_org_price missing, id is left at R.id.image, because image is checked
    // fifth and tv_org_price last.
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
      // The generic lookup's result is cast to the declared type at this assignment, so a view
      // with id price that is not a PriceTextView throws ClassCastException here.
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

      // The root cast fails with ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new DetailLayoutItemListproductProductBinding((ConstraintLayout) rootView, background,
          bottomDivider, container, desc, image, ivPriceTrend, ivPromoPriceLabel, marketName, price,
          priceLayout, promoFlowLayout, title, tvOrgPrice);
    }
    // Only the first missing id reaches this point; its resource name makes the message readable,
    // and the NullPointerException keeps a partial binding from being returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the thirteen child views of the search_result_item_normal_product_layout
 * tree under its LinearLayout root: layouts, flow layouts, image views, a price view and several
 * text views. inflate builds the tree and forwards its root to bind. bind resolves each id in a
 * fixed sequence, and on the first lookup that finds nothing it throws a NullPointerException with
 * that id's resource name. Only when all thirteen are found does it call the private constructor,
 * so a returned binding never holds a null field, and its fields cannot be reassigned later.
 */
package com.gallavan.app.search.databinding;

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

import com.gallavan.app.search.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.core.view.flow.FlowLayout;

public final class SearchResultItemNormalProductLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A ConstraintLayout found by id inside the root; it is a separate view from the root, which is
   * a LinearLayout.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final GWDTextView desc;

  @NonNull
  public final RoundSimpleDraweeView image;

  @NonNull
  public final AppCompatImageView ivPromoPriceLabel;

  @NonNull
  public final ImageView ivRankLabel;

  @NonNull
  public final FlowLayout labelFlowLayout;

  @NonNull
  public final GWDTextView marketName;

  @NonNull
  public final PriceTextView price;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final ImageView priceTrendIv;

  @NonNull
  public final FlowLayout promoFlowLayout;

  @NonNull
  public final GWDTextView title;

  @NonNull
  public final GWDTextView tvOrgPrice;

  /**
   * Stores what bind resolved. The argument order must match the call in bind, because several
   * parameters share a type and a swap would still compile.
   */
  private SearchResultItemNormalProductLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout container, @NonNull GWDTextView desc,
      @NonNull RoundSimpleDraweeView image, @NonNull AppCompatImageView ivPromoPriceLabel,
      @NonNull ImageView ivRankLabel, @NonNull FlowLayout labelFlowLayout,
      @NonNull GWDTextView marketName, @NonNull PriceTextView price,
      @NonNull LinearLayout priceLayout, @NonNull ImageView priceTrendIv,
      @NonNull FlowLayout promoFlowLayout, @NonNull GWDTextView title,
      @NonNull GWDTextView tvOrgPrice) {
    this.rootView = rootView;
    this.container = container;
    this.desc = desc;
    this.image = image;
    this.ivPromoPriceLabel = ivPromoPriceLabel;
    this.ivRankLabel = ivRankLabel;
    this.labelFlowLayout = labelFlowLayout;
    this.marketName = marketName;
    this.price = price;
    this.priceLayout = priceLayout;
    this.priceTrendIv = priceTrendIv;
    this.promoFlowLayout = promoFlowLayout;
    this.title = title;
    this.tvOrgPrice = tvOrgPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultItemNormalProductLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means no layout params come from a container and nothing is attached; the
    // caller adds getRoot() where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultItemNormalProductLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater so that the returned view is the layout root, which
    // bind needs. addView performs the attach when asked.
    View root = inflater.inflate(R.layout.search_result_item_normal_product_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultItemNormalProductLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Thirteen lookups run in field order, container first and tv_org_price last, so with price
    // and title both missing the message names price.
    missingId: {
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

      id = R.id.iv_promo_price_label;
      // iv_promo_price_label is typed as AppCompatImageView, while iv_rank_label and
      // price_trend_iv are plain ImageView. If a view's class changes in the layout, the field
      // type here must change with it, or the generic lookup fails with ClassCastException at
      // assignment.
      AppCompatImageView ivPromoPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivPromoPriceLabel == null) {
        break missingId;
      }

      id = R.id.iv_rank_label;
      ImageView ivRankLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivRankLabel == null) {
        break missingId;
      }

      id = R.id.label_flow_layout;
      // label_flow_layout and promo_flow_layout are separate ids, so labelFlowLayout and
      // promoFlowLayout are two FlowLayout fields that must not be confused; both are required.
      FlowLayout labelFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelFlowLayout == null) {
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

      id = R.id.price_trend_iv;
      ImageView priceTrendIv = ViewBindings.findChildViewById(rootView, id);
      if (priceTrendIv == null) {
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

      // The root must be a LinearLayout, matching getRoot; any other root type fails this cast
      // with ClassCastException.
      return new SearchResultItemNormalProductLayoutBinding((LinearLayout) rootView, container, desc,
          image, ivPromoPriceLabel, ivRankLabel, labelFlowLayout, marketName, price, priceLayout,
          priceTrendIv, promoFlowLayout, title, tvOrgPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the row layout for one product item, exposing its LinearLayout root and eleven child views
 * such as title, description, image, price views and two flow layouts. inflate builds the row,
 * optionally attaches it to the given parent, and passes the root to bind; bind looks up each
 * child in turn and builds the object only when all eleven are present. Since the object exists
 * only after every lookup succeeds, code holding it can use each field without null checks.
 */
package com.gallavan.app.lowest.databinding;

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

import com.gallavan.app.lowest.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.core.view.flow.FlowLayout;

public final class LowestItemProductLayoutNewBinding implements ViewBinding {
  /**
   * Unlike the other bindings, the root here is a LinearLayout, which bind's cast relies on.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GWDTextView desc;

  @NonNull
  public final RoundSimpleDraweeView image;

  @NonNull
  public final ImageView ivPriceTrend;

  @NonNull
  public final AppCompatImageView ivPromoPriceLabel;

  @NonNull
  public final FlowLayout labelFlowLayout;

  @NonNull
  public final GWDTextView marketName;

  @NonNull
  public final ConstraintLayout priceLayout;

  @NonNull
  public final PriceTextView priceTextView;

  @NonNull
  public final FlowLayout promoFlowLayout;

  @NonNull
  public final GWDTextView title;

  @NonNull
  public final GWDTextView tvOrgPrice;

  /**
   * Private constructor that only stores the arguments; bind is its sole caller and supplies only
   * non-null views.
   */
  private LowestItemProductLayoutNewBinding(@NonNull LinearLayout rootView,
      @NonNull GWDTextView desc, @NonNull RoundSimpleDraweeView image,
      @NonNull ImageView ivPriceTrend, @NonNull AppCompatImageView ivPromoPriceLabel,
      @NonNull FlowLayout labelFlowLayout, @NonNull GWDTextView marketName,
      @NonNull ConstraintLayout priceLayout, @NonNull PriceTextView priceTextView,
      @NonNull FlowLayout promoFlowLayout, @NonNull GWDTextView title,
      @NonNull GWDTextView tvOrgPrice) {
    this.rootView = rootView;
    this.desc = desc;
    this.image = image;
    this.ivPriceTrend = ivPriceTrend;
    this.ivPromoPriceLabel = ivPromoPriceLabel;
    this.labelFlowLayout = labelFlowLayout;
    this.marketName = marketName;
    this.priceLayout = priceLayout;
    this.priceTextView = priceTextView;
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
  public static LowestItemProductLayoutNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attach, so the row has no parent layout params until it
    // is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LowestItemProductLayoutNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; the parent, when given, only shapes layout params, and attaching
    // happens below.
    View root = inflater.inflate(R.layout.lowest_item_product_layout_new, parent, false);
    // Attaching with a null parent throws here, so pass a parent whenever the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LowestItemProductLayoutNewBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported.
    int id;
    // Every null result jumps to the error path at the end of the method, skipping the remaining
    // lookups; for example, with title absent, desc through promo_flow_layout are found, id holds
    // title, and tv_org_price is never looked up.
    missingId: {
      id = R.id.desc;
      // The lookup searches the views beneath rootView for this id and is assigned straight to the
      // declared view type.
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

      id = R.id.price_layout;
      ConstraintLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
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

      // Reached only after all eleven lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new LowestItemProductLayoutNewBinding((LinearLayout) rootView, desc, image,
          ivPriceTrend, ivPromoPriceLabel, labelFlowLayout, marketName, priceLayout, priceTextView,
          promoFlowLayout, title, tvOrgPrice);
    }
    // The failing id is translated to its resource name so the exception message identifies the
    // view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds one similar-product card: a ConstraintLayout root with seven required descendants, namely
 * two rounded image views, a price view, a flow layout and three text views. The inflate overloads
 * inflate the layout, optionally attach it, and hand the root to bind. bind checks the ids in
 * declaration order and builds the binding through the private constructor only when every lookup
 * succeeds. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;
import com.gallavan.core.view.flow.FlowLayout;

public final class DetailAdapterSimilarProductBinding implements ViewBinding {

  private final ConstraintLayout rootView;

  /**
   * Ids such as image_view and tv_title are also looked up by other bindings in this package, but
   * lookups search only beneath this root, so views in other layouts do not interfere.
   */
  public final RoundSimpleDraweeView imageView;

  public final RoundSimpleDraweeView marketIcon;

  public final PriceTextView priceTextView;

  public final FlowLayout promoFlowLayout;

  public final GWDTextView tvDesc;

  public final GWDTextView tvMarketName;

  public final GWDTextView tvTitle;

  private DetailAdapterSimilarProductBinding(ConstraintLayout rootView,
      RoundSimpleDraweeView imageView, RoundSimpleDraweeView marketIcon,
      PriceTextView priceTextView, FlowLayout promoFlowLayout, GWDTextView tvDesc,
      GWDTextView tvMarketName, GWDTextView tvTitle) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.marketIcon = marketIcon;
    this.priceTextView = priceTextView;
    this.promoFlowLayout = promoFlowLayout;
    this.tvDesc = tvDesc;
    this.tvMarketName = tvMarketName;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflated with no parent, so no layout params are derived for the root and it is left
   * unattached.
   */
  public static DetailAdapterSimilarProductBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DetailAdapterSimilarProductBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives this layout's root rather than the parent;
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.detail_adapter_similar_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DetailAdapterSimilarProductBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Example: if image_view is absent, the very first check breaks with id still
      // R.id.image_view, and none of the later views are looked up.
      id = R.id.image_view;
      RoundSimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.market_icon;
      RoundSimpleDraweeView marketIcon = ViewBindings.findChildViewById(rootView, id);
      if (marketIcon == null) {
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

      id = R.id.tv_desc;
      GWDTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_market_name;
      GWDTextView tvMarketName = ViewBindings.findChildViewById(rootView, id);
      if (tvMarketName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; the cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new DetailAdapterSimilarProductBinding((ConstraintLayout) rootView, imageView,
          marketIcon, priceTextView, promoFlowLayout, tvDesc, tvMarketName, tvTitle);
    }
    // The resource name replaces the raw integer id in the message, so the failing view is
    // identifiable from the exception alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

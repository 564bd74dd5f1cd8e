/*
 * Wraps the inflated detail_search_hot_bj_detail_sku_text_layout_has_price and exposes its root,
 * also as container, along with a price view and a title view. inflate builds the tree, optionally
 * attaches it, and hands the root to bind. bind casts the root, then looks up price_text_view and
 * tv_title in that order. It returns the binding only when both are found and otherwise throws a
 * NullPointerException naming the first missing one.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceTextView;

/**
 * A view binding class for the layout <code>detail_search_hot_bj_detail_sku_text_layout_has_price.xml</code>. Provides
 * access to the views by id, without having to use findViewById.
 */
public final class DetailSearchHotBjDetailSkuTextLayoutHasPriceBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * Same object as rootView, since the root carries this id.
   */
  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout container;

  @androidx.annotation.NonNull
  public final PriceTextView priceTextView;

  @androidx.annotation.NonNull
  public final GWDTextView tvTitle;

  private DetailSearchHotBjDetailSkuTextLayoutHasPriceBinding(
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout container,
      @androidx.annotation.NonNull PriceTextView priceTextView,
      @androidx.annotation.NonNull GWDTextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.priceTextView = priceTextView;
    this.tvTitle = tvTitle;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static DetailSearchHotBjDetailSkuTextLayoutHasPriceBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static DetailSearchHotBjDetailSkuTextLayoutHasPriceBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached. Attaching happens in the next step only when attachToParent is true,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.detail_search_hot_bj_detail_sku_text_layout_has_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static DetailSearchHotBjDetailSkuTextLayoutHasPriceBinding bind(@androidx.annotation.NonNull View rootView) {
    // A root of any class other than ConstraintLayout fails here with a ClassCastException, before
    // either lookup.
    androidx.constraintlayout.widget.ConstraintLayout container = (androidx.constraintlayout.widget.ConstraintLayout) rootView;

    // The first missing view breaks out to the error below, with its id kept in "id".
    int id;
    // price_text_view is checked before tv_title. If both are missing, the message names
    // price_text_view.
    missingId: {
      id = R.id.price_text_view;
      // Searches the root's descendants only. A view with this id of another class throws a
      // ClassCastException on assignment.
      PriceTextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      GWDTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DetailSearchHotBjDetailSkuTextLayoutHasPriceBinding(
          (androidx.constraintlayout.widget.ConstraintLayout) rootView, container, priceTextView,
          tvTitle);
    }
    // id holds whichever of the two ids failed, and it is turned into its "package:id/name" form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

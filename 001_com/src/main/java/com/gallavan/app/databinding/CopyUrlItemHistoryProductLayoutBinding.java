/*
 * Binds copy_url_item_history_product_layout, whose root ConstraintLayout holds an inner
 * ConstraintLayout, a RoundSimpleDraweeView, two AppCompatImageViews, four GWDTextViews, a
 * PriceTextView, a LinearLayout and a plain View, to public final fields. Callers inflate the
 * layout or pass an existing root to bind, which looks up the eleven children by id in a fixed
 * order and constructs the binding only when all are found. The first absent id halts the search
 * and is raised as a NullPointerException carrying its resource name; getRoot returns the root.
 */
package com.gallavan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class CopyUrlItemHistoryProductLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Unlike the container fields in the other bindings here, this one is a child looked up by id,
   * so it is a different view from rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RoundSimpleDraweeView image;

  @NonNull
  public final AppCompatImageView ivClear;

  @NonNull
  public final AppCompatImageView ivPromoPriceLabel;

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

  /**
   * Private and called only from bind, after every reference has been checked non-null.
   */
  private CopyUrlItemHistoryProductLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull RoundSimpleDraweeView image,
      @NonNull AppCompatImageView ivClear, @NonNull AppCompatImageView ivPromoPriceLabel,
      @NonNull GWDTextView marketName, @NonNull LinearLayout priceLayout,
      @NonNull PriceTextView priceTextView, @NonNull GWDTextView title, @NonNull View topDivider1,
      @NonNull GWDTextView tvDesc, @NonNull GWDTextView tvOrgPrice) {
    this.rootView = rootView;
    this.container = container;
    this.image = image;
    this.ivClear = ivClear;
    this.ivPromoPriceLabel = ivPromoPriceLabel;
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
  public static CopyUrlItemHistoryProductLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CopyUrlItemHistoryProductLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return this layout's own root, which bind requires;
    // the parent, if any, supplies only layout params.
    View root = inflater.inflate(R.layout.copy_url_item_history_product_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CopyUrlItemHistoryProductLayoutBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // container is looked up like any other child; a layout whose root carries the container id
      // would fail here, because the search does not include the root.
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

      id = R.id.iv_clear;
      AppCompatImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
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

      id = R.id.price_layout;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      // PriceTextView is its own class, so a view with this id of another type throws
      // ClassCastException on assignment instead of breaking out.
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

      // Reached only with all eleven references non-null; the root cast is the only step left that
      // can fail, throwing ClassCastException if the root is not a ConstraintLayout.
      return new CopyUrlItemHistoryProductLayoutBinding((ConstraintLayout) rootView, container,
          image, ivClear, ivPromoPriceLabel, marketName, priceLayout, priceTextView, title,
          topDivider1, tvDesc, tvOrgPrice);
    }
    // id names the first absent view in the order above, e.g. com.gallavan.app:id/iv_clear when
    // container and image were found but iv_clear was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

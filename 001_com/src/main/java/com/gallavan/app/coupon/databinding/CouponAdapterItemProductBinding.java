/*
 * Wraps one inflated product row of the coupon list, giving typed access to its ConstraintLayout
 * root and eight child views: an image and text views for title, description, market name, prices
 * and coupon value. Both inflate overloads end in bind, which looks each child up by ID once and
 * passes all of them to the private constructor, so a binding exists only when every view was
 * found. Callers then read the public final fields instead of searching the view tree again.
 */
package com.gallavan.app.coupon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.coupon.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;

public final class CouponAdapterItemProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView desc;

  @NonNull
  public final RoundSimpleDraweeView image;

  @NonNull
  public final GWDTextView marketName;

  @NonNull
  public final GWDTextView orgPrice;

  @NonNull
  public final GWDTextView price;

  @NonNull
  public final GWDTextView priceLabel;

  @NonNull
  public final GWDTextView title;

  @NonNull
  public final GWDTextView tvCouponValue;

  private CouponAdapterItemProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView desc, @NonNull RoundSimpleDraweeView image,
      @NonNull GWDTextView marketName, @NonNull GWDTextView orgPrice, @NonNull GWDTextView price,
      @NonNull GWDTextView priceLabel, @NonNull GWDTextView title,
      @NonNull GWDTextView tvCouponValue) {
    this.rootView = rootView;
    this.desc = desc;
    this.image = image;
    this.marketName = marketName;
    this.orgPrice = orgPrice;
    this.price = price;
    this.priceLabel = priceLabel;
    this.title = title;
    this.tvCouponValue = tvCouponValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponAdapterItemProductBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container, and it stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponAdapterItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply to the root, while attachToRoot is
    // always false and attaching is done by addView below; parent must therefore be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.coupon_adapter_item_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponAdapterItemProductBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return and reaching the
    // throw with id still holding the missing view's ID. Lookups run in the order listed, so if
    // both price and title are missing the error names price.
    missingId: {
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

      id = R.id.market_name;
      GWDTextView marketName = ViewBindings.findChildViewById(rootView, id);
      if (marketName == null) {
        break missingId;
      }

      id = R.id.org_price;
      GWDTextView orgPrice = ViewBindings.findChildViewById(rootView, id);
      if (orgPrice == null) {
        break missingId;
      }

      id = R.id.price;
      GWDTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_label;
      GWDTextView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_coupon_value;
      GWDTextView tvCouponValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout.
      return new CouponAdapterItemProductBinding((ConstraintLayout) rootView, desc, image,
          marketName, orgPrice, price, priceLabel, title, tvCouponValue);
    }
    // getResourceName turns the numeric ID into its full resource name so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

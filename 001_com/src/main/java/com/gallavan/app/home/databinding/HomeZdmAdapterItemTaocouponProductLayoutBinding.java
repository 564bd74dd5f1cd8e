/*
 * Gives typed fields for the count, image, org_price and price views of the
 * home_zdm_adapter_item_taocoupon_product_layout resource, rooted at a ConstraintLayout. Both
 * inflate methods end in bind, which tries the four ids in that order. It gives up at the first
 * one that is absent and throws a NullPointerException with that view's resource name. An instance
 * exists only when all four views are present.
 */
package com.gallavan.app.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.home.R;
import com.gallavan.core.view.GWDTextView;

public final class HomeZdmAdapterItemTaocouponProductLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GWDTextView count;

  @NonNull
  public final SimpleDraweeView image;

  @NonNull
  public final GWDTextView orgPrice;

  @NonNull
  public final GWDTextView price;

  /**
   * Private, so every instance comes from bind with all four lookups already done.
   */
  private HomeZdmAdapterItemTaocouponProductLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull GWDTextView count, @NonNull SimpleDraweeView image, @NonNull GWDTextView orgPrice,
      @NonNull GWDTextView price) {
    this.rootView = rootView;
    this.count = count;
    this.image = image;
    this.orgPrice = orgPrice;
    this.price = price;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeZdmAdapterItemTaocouponProductLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeZdmAdapterItemTaocouponProductLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root matching layout params without adding
    // it. The return value is then the root that bind expects.
    View root = inflater.inflate(R.layout.home_zdm_adapter_item_taocoupon_product_layout, parent,
        false);
    if (attachToParent) {
      // Valid only with a non-null parent; with a null parent this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeZdmAdapterItemTaocouponProductLayoutBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.count;
      GWDTextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.image;
      SimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.org_price;
      // If count and image are present but org_price and price are both missing, the message names
      // org_price.
      GWDTextView orgPrice = ViewBindings.findChildViewById(rootView, id);
      if (orgPrice == null) {
        break missingId;
      }

      id = R.id.price;
      GWDTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new HomeZdmAdapterItemTaocouponProductLayoutBinding((ConstraintLayout) rootView, count,
          image, orgPrice, price);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the detail_follow_item_info_layout views in one object of final fields: an image, a coupon
 * icon, three GWDTextView labels and a LinearLayout. Callers either inflate the layout, which then
 * calls bind on its root, or call bind on a view they already hold. bind resolves the six children
 * by id in a fixed order and builds the object only when every one is found.
 */
package com.gallavan.app.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.RoundSimpleDraweeView;

public final class DetailFollowItemInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundSimpleDraweeView image;

  @NonNull
  public final ImageView ivAfterCoupon;

  @NonNull
  public final GWDTextView marketName;

  @NonNull
  public final GWDTextView price;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final GWDTextView title;

  /**
   * Called only by bind, after each of the six views is checked for null.
   */
  private DetailFollowItemInfoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundSimpleDraweeView image, @NonNull ImageView ivAfterCoupon,
      @NonNull GWDTextView marketName, @NonNull GWDTextView price,
      @NonNull LinearLayout priceLayout, @NonNull GWDTextView title) {
    this.rootView = rootView;
    this.image = image;
    this.ivAfterCoupon = ivAfterCoupon;
    this.marketName = marketName;
    this.price = price;
    this.priceLayout = priceLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailFollowItemInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent leaves the root without layout params derived from its layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailFollowItemInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. Adding to it happens in the next step, so the
    // inflated root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.detail_follow_item_info_layout, parent, false);
    // Passing attachToParent true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailFollowItemInfoLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Each step sets id before its lookup, so breaking out of the labeled block leaves id on the
    // missing view. A layout without price_layout passes image through price, then stops with id
    // equal to R.id.price_layout.
    missingId: {
      id = R.id.image;
      // findChildViewById looks only below the root, so a child carrying the image id is required.
      RoundSimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_after_coupon;
      ImageView ivAfterCoupon = ViewBindings.findChildViewById(rootView, id);
      if (ivAfterCoupon == null) {
        break missingId;
      }

      id = R.id.market_name;
      GWDTextView marketName = ViewBindings.findChildViewById(rootView, id);
      if (marketName == null) {
        break missingId;
      }

      id = R.id.price;
      GWDTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_layout;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.title;
      GWDTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a ConstraintLayout.
      return new DetailFollowItemInfoLayoutBinding((ConstraintLayout) rootView, image, ivAfterCoupon,
          marketName, price, priceLayout, title);
    }
    // getResourceName gives the full, package-qualified name of the id, which becomes part of the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

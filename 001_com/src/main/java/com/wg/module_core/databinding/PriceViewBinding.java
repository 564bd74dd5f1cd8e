/*
 * Wraps the price_view layout so callers reach its four price rows (coupon, daoshou, page and
 * plus, each a LinearLayout with a GWDTextView) as fields instead of by id lookups. Both inflate
 * overloads build the view tree and hand it to bind. bind finds each child by id, stops at the
 * first one missing, and otherwise passes them all to the private constructor. The result only
 * holds references to views inside that one tree, and getRoot returns its top LinearLayout for the
 * caller to add to a hierarchy or set as content.
 */
package com.wg.module_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallavan.core.view.GWDTextView;
import com.wg.module_core.R;

public final class PriceViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout couponLayout;

  @NonNull
  public final GWDTextView couponPrice;

  @NonNull
  public final GWDTextView daoshouPrice;

  @NonNull
  public final LinearLayout daoshouPriceLayout;

  @NonNull
  public final GWDTextView pagePrice;

  @NonNull
  public final LinearLayout pagePriceLayout;

  @NonNull
  public final GWDTextView plusPrice;

  @NonNull
  public final LinearLayout plusPriceLayout;

  /**
   * Private, so every instance comes from bind, and each field refers to a view already found
   * under rootView.
   */
  private PriceViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout couponLayout,
      @NonNull GWDTextView couponPrice, @NonNull GWDTextView daoshouPrice,
      @NonNull LinearLayout daoshouPriceLayout, @NonNull GWDTextView pagePrice,
      @NonNull LinearLayout pagePriceLayout, @NonNull GWDTextView plusPrice,
      @NonNull LinearLayout plusPriceLayout) {
    this.rootView = rootView;
    this.couponLayout = couponLayout;
    this.couponPrice = couponPrice;
    this.daoshouPrice = daoshouPrice;
    this.daoshouPriceLayout = daoshouPriceLayout;
    this.pagePrice = pagePrice;
    this.pagePriceLayout = pagePriceLayout;
    this.plusPrice = plusPrice;
    this.plusPriceLayout = plusPriceLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut that inflates with no parent. The root gets no parent-derived layout params and stays
   * detached until the caller adds getRoot somewhere.
   */
  @NonNull
  public static PriceViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can still build layout params
    // from it, while attaching is left to the step below. A true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.price_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the eight ids in a fixed order, coupon_layout first and plus_price_layout last. The
   * first null ends the search, so the exception names only that id even if later ones are also
   * missing.
   */
  @NonNull
  public static PriceViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.coupon_layout;
      LinearLayout couponLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponLayout == null) {
        break missingId;
      }

      id = R.id.coupon_price;
      GWDTextView couponPrice = ViewBindings.findChildViewById(rootView, id);
      if (couponPrice == null) {
        break missingId;
      }

      id = R.id.daoshou_price;
      GWDTextView daoshouPrice = ViewBindings.findChildViewById(rootView, id);
      if (daoshouPrice == null) {
        break missingId;
      }

      id = R.id.daoshou_price_layout;
      LinearLayout daoshouPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (daoshouPriceLayout == null) {
        break missingId;
      }

      id = R.id.pagePrice;
      GWDTextView pagePrice = ViewBindings.findChildViewById(rootView, id);
      if (pagePrice == null) {
        break missingId;
      }

      id = R.id.pagePrice_layout;
      LinearLayout pagePriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (pagePriceLayout == null) {
        break missingId;
      }

      id = R.id.plus_price;
      GWDTextView plusPrice = ViewBindings.findChildViewById(rootView, id);
      if (plusPrice == null) {
        break missingId;
      }

      id = R.id.plus_price_layout;
      LinearLayout plusPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (plusPriceLayout == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout or this cast throws ClassCastException, not the
      // missing-view error.
      return new PriceViewBinding((LinearLayout) rootView, couponLayout, couponPrice, daoshouPrice,
          daoshouPriceLayout, pagePrice, pagePriceLayout, plusPrice, plusPriceLayout);
    }
    // Turns the numeric id into its resource name, of the form package:id/coupon_price, so the
    // message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Abstract data-binding holder for one product info row. It keeps public references to the product
 * image, search tag, market name, price, protection icon and title views, plus the bindable
 * ProductDetailResult that DetailItemUrlInfoLayoutBindingImpl writes into those views whenever a
 * new value is set.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.enty.ProductDetailResult;
import com.gallavan.core.view.GWDTextView;

public abstract class DetailItemUrlInfoLayoutBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView image;

  @NonNull
  public final TextView searchTag;

  @NonNull
  public final TextView marketName;

  @NonNull
  public final GWDTextView priceText;

  @NonNull
  public final ImageView protectedIcon;

  @NonNull
  public final TextView titleText;

  @Bindable
  protected ProductDetailResult info;

  /**
   * The arguments match, by position, the slots the subclass reads from its bindings array.
   * Reordering parameters here means making the same change to the casts in
   * DetailItemUrlInfoLayoutBindingImpl.
   */
  protected DetailItemUrlInfoLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView detailPresaleTag, SimpleDraweeView image,
      TextView searchTag, ImageView ivAfterCoupon, TextView marketName, GWDTextView orgPrice,
      GWDTextView priceText, GWDTextView price, LinearLayout priceLayout, ImageView protectedIcon,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.searchTag = searchTag;
    this.marketName = marketName;
    this.priceText = priceText;
    this.protectedIcon = protectedIcon;
    this.titleText = titleText;
  }
}

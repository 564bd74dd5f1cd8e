/*
 * Declares the view fields of a product info block and a bindable QWProduct, and leaves
 * setProductInfo abstract for the subclass. The subclass passes each view from its bindings array
 * into the constructor, which keeps them in final fields.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.flow.FlowLayout;

/**
 * Base for the product info block. It holds the price texts, icons and label flow layouts, plus
 * the bound QWProduct.
 */
public abstract class DetailItemSearchProductInfoLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FlowLayout flowLayout;

  @NonNull
  public final ImageView afterCouponIcon;

  @NonNull
  public final FlowLayout labelFlowLayout1;

  @NonNull
  public final FlowLayout labelFlowLayout2;

  @NonNull
  public final GWDTextView marketText;

  @NonNull
  public final GWDTextView originalPriceText;

  @NonNull
  public final GWDTextView plusPriceText;

  @NonNull
  public final GWDTextView priceText;

  @NonNull
  public final ImageView priceProtectionIcon;

  @NonNull
  public final GWDTextView productInfoView;

  /**
   * Written by the subclass setter and read by its executeBindings; changes are announced under
   * BR.productData.
   */
  @Bindable
  protected QWProduct productInfo;

  /**
   * Parameters are positional, so their order must match the casts in the subclass constructor,
   * and two views of the same type can be swapped without a compile error.
   */
  protected DetailItemSearchProductInfoLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FlowLayout flowLayout, ImageView afterCouponIcon,
      FlowLayout labelFlowLayout1, FlowLayout labelFlowLayout2, GWDTextView marketText,
      GWDTextView originalPriceText, GWDTextView plusPriceText, GWDTextView priceText,
      LinearLayout priceLayout, ImageView priceProtectionIcon, GWDTextView productInfoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flowLayout = flowLayout;
    this.afterCouponIcon = afterCouponIcon;
    this.labelFlowLayout1 = labelFlowLayout1;
    this.labelFlowLayout2 = labelFlowLayout2;
    this.marketText = marketText;
    this.originalPriceText = originalPriceText;
    this.plusPriceText = plusPriceText;
    this.priceText = priceText;
    this.priceProtectionIcon = priceProtectionIcon;
    this.productInfoView = productInfoView;
  }

  /**
   * The implementation shown stores the value and schedules a rebind instead of updating the views
   * at once.
   */
  public abstract void setProductInfo(@Nullable QWProduct productInfo);
}

/*
 * Base binding for a normal product list item. It keeps typed view fields and the bindable product
 * plus three flag values, which an implementation binds into those views. The constructor keeps
 * seven of the eight views passed in; the product wrapper is accepted but not stored.
 */
package com.gallavan.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.enty.Product;
import com.gallavan.core.view.PriceView;
import com.gallavan.core.view.flow.FlowLayout;

public abstract class DefaultProductNormalListLayoutBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final SimpleDraweeView productImage;

  @NonNull
  public final PriceView priceView;

  @NonNull
  public final FlowLayout tagFlow;

  @NonNull
  public final FlowLayout serviceFlow;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final View bottomDivider;

  @Bindable
  protected Product mProduct;

  /**
   * The three flags are boxed Booleans, so each can be null as well as true or false.
   */
  @Bindable
  protected Boolean mShowFirstFlag;

  @Bindable
  protected Boolean mShowSecondFlag;

  @Bindable
  protected Boolean mShowThirdFlag;

  protected DefaultProductNormalListLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View divider, SimpleDraweeView productImage,
      LinearLayout productWrapper, PriceView priceView, FlowLayout tagFlow,
      FlowLayout serviceFlow, TextView titleView, View bottomDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.productImage = productImage;
    this.priceView = priceView;
    this.tagFlow = tagFlow;
    this.serviceFlow = serviceFlow;
    this.titleView = titleView;
    this.bottomDivider = bottomDivider;
  }

  /**
   * Abstract, so the implementing class decides how the product reaches the views; the annotation
   * allows null.
   */
  public abstract void setProduct(@Nullable Product product);
}

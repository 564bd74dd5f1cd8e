/*
 * Abstract base for the product coupon item's data binding. It declares the constructor a subclass
 * calls with the seven views found in the layout and holds no bindable variables of its own.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.gallavan.core.view.GWDTextView;

public abstract class DetailItemDetailProductCouponBinding extends ViewDataBinding {
  protected DetailItemDetailProductCouponBinding(Object _bindingComponent, View _root,
      int _localFieldCount, GWDTextView couponInfo, GWDTextView couponLabel,
      GWDTextView couponLink, GWDTextView couponPrice, ImageView detailCouponDivider,
      View detailCouponLeft, Guideline guideline) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}

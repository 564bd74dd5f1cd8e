/*
 * Adds one required binding, the bottom divider, on top of the shared product bindings; a layout
 * without bottom_divider makes construction throw.
 */
package com.gallavan.app.detail.activity;

import android.view.View;

import androidx.annotation.UiThread;

import com.gallavan.app.detail.R;

import butterknife.internal.Utils;

public class ShopAroundDetailActivity_ViewBinding extends ProductActivity_ViewBinding {
  @UiThread
  public ShopAroundDetailActivity_ViewBinding(ShopAroundDetailActivity target, View source) {
    super(target, source);

    target.mBottomDivider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'mBottomDivider'");
  }
}

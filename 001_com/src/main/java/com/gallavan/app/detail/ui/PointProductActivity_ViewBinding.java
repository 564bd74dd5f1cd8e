/*
 * Binds PointProductActivity's seven view fields after the superclass binds the base fields. Each
 * lookup is required, so a missing id throws with the field name in the message. ImageView and
 * TextView fields are also checked against their type.
 */
package com.gallavan.app.detail.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.gallavan.app.detail.R;

public class PointProductActivity_ViewBinding extends GWDProductActivity_ViewBinding {
  @UiThread
  public PointProductActivity_ViewBinding(PointProductActivity target, View source) {
    // The superclass runs first, so base fields are bound before these.
    super(target, source);

    target.mTopDivider = Utils.findRequiredView(source, R.id.top_divider, "field 'mTopDivider'");
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'ivBack'", ImageView.class);
    target.ivMenuIcon = Utils.findRequiredViewAsType(source, R.id.menu_icon, "field 'ivMenuIcon'", ImageView.class);
    target.mAppBarBackground = Utils.findRequiredView(source, R.id.app_bar_background, "field 'mAppBarBackground'");
    target.mStatusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'mStatusBarView'");
    target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTVTitle'", TextView.class);
    target.mBuyLayoutDivider = Utils.findRequiredView(source, R.id.buy_layout_divider, "field 'mBuyLayoutDivider'");
  }
}

/*
 * Binds the coupon detail screen on top of the shared product bindings: the title, the back and
 * menu icons as ImageViews, and the follow-price views. All of these are required, so a missing id
 * throws during construction. The base binding also looks up back and menu_icon to attach their
 * click listeners, and here the same views are stored as typed fields.
 */
package com.gallavan.app.detail.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.gallavan.app.detail.R;

import butterknife.internal.Utils;

public class TaoCouponProductDetailActivity_ViewBinding extends ProductActivity_ViewBinding {
  @UiThread
  public TaoCouponProductDetailActivity_ViewBinding(TaoCouponProductDetailActivity target,
      View source) {
    super(target, source);

    target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTVTitle'", TextView.class);
    target.mIVBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mIVBack'", ImageView.class);
    target.mIVMenuIcon = Utils.findRequiredViewAsType(source, R.id.menu_icon, "field 'mIVMenuIcon'", ImageView.class);
    target.mDetailFollowPriceLayout = Utils.findRequiredView(source, R.id.detail_follow_price_layout, "field 'mDetailFollowPriceLayout'");
    target.mTVFollowPrice = Utils.findRequiredViewAsType(source, R.id.tv_follow_price, "field 'mTVFollowPrice'", TextView.class);
    target.mTVUpdateFollowSubmit = Utils.findRequiredView(source, R.id.tv_update_follow_price, "field 'mTVUpdateFollowSubmit'");
    target.mDetailFollowPriceShadow = Utils.findRequiredView(source, R.id.detail_follow_price_shadow_view, "field 'mDetailFollowPriceShadow'");
  }
}

/*
 * Wires the follow-price detail screen's views onto its activity after the shared product
 * bindings. The superclass constructor runs first, then six required views are looked up in the
 * source view and stored in the target's fields, and the share icon gets a click listener. Each
 * lookup is required, so a layout missing any of these ids fails while this binding is
 * constructed.
 */
package com.gallavan.app.detail.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.widget.DetailBottomButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FollowProductDetailActivity_ViewBinding extends ProductActivity_ViewBinding {
  @UiThread
  public FollowProductDetailActivity_ViewBinding(FollowProductDetailActivity target, View source) {
    // Runs the optional base lookups first, so fields shared with ProductActivity are set before
    // the screen-specific ones.
    super(target, source);

    target.mBottomLayout = Utils.findRequiredView(source, R.id.bottom_out_layout, "field 'mBottomLayout'");
    target.mDetailBottomButton = Utils.findRequiredViewAsType(source, R.id.detail_bottom_button, "field 'mDetailBottomButton'", DetailBottomButton.class);
    target.mDetailFollowPriceLayout = Utils.findRequiredView(source, R.id.detail_follow_price_layout, "field 'mDetailFollowPriceLayout'");
    target.mDetailFollowPriceShadow = Utils.findRequiredView(source, R.id.detail_follow_price_shadow_view, "field 'mDetailFollowPriceShadow'");
    target.mTVFollowPrice = Utils.findRequiredViewAsType(source, R.id.tv_follow_price, "field 'mTVFollowPrice'", TextView.class);
    target.mTVUpdateFollowSubmit = Utils.findRequiredView(source, R.id.tv_update_follow_price, "field 'mTVUpdateFollowSubmit'");
    View view;
      // This view is looked up only to attach its listener, so no field on the target keeps it.
      view = Utils.findRequiredView(source, R.id.menu_share_icon, "method 'onClickMenuShareIcon'");
    // DebouncingOnClickListener ignores repeat clicks that land before its posted re-enable runs,
    // so a fast double tap calls onClickMenuShareIcon once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMenuShareIcon();
      }
    });
  }
}

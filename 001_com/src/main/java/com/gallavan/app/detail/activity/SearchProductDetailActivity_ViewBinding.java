/*
 * Binds the search-result detail screen on top of the shared product bindings. It requires the
 * bottom button, the app bar background, the title and the follow-price views, stores each in the
 * activity, and attaches a debounced listener to the share icon. These lookups are required, so a
 * missing id makes construction throw, while the inherited optional fields may still be null.
 */
package com.gallavan.app.detail.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.widget.DetailBottomButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchProductDetailActivity_ViewBinding extends ProductActivity_ViewBinding {
  @UiThread
  public SearchProductDetailActivity_ViewBinding(SearchProductDetailActivity target, View source) {
    super(target, source);

    target.mDetailBottomButton = Utils.findRequiredViewAsType(source, R.id.detail_bottom_button, "field 'mDetailBottomButton'", DetailBottomButton.class);
    target.mAppBarBackground = Utils.findRequiredView(source, R.id.app_bar_background, "field 'mAppBarBackground'");
    // Required here, so unlike the base bindings this screen cannot run with a layout that has no
    // title view.
    target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTVTitle'", TextView.class);
    target.mDetailFollowPriceLayout = Utils.findRequiredView(source, R.id.detail_follow_price_layout, "field 'mDetailFollowPriceLayout'");
    target.mDetailFollowPriceShadow = Utils.findRequiredView(source, R.id.detail_follow_price_shadow_view, "field 'mDetailFollowPriceShadow'");
    target.mTVFollowPrice = Utils.findRequiredViewAsType(source, R.id.tv_follow_price, "field 'mTVFollowPrice'", TextView.class);
    target.mTVUpdateFollowSubmit = Utils.findRequiredView(source, R.id.tv_update_follow_price, "field 'mTVUpdateFollowSubmit'");
    View view;
      // Only the listener needs this view, so it is not stored on the target.
      view = Utils.findRequiredView(source, R.id.menu_share_icon, "method 'onClickMenuShareIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMenuShareIcon();
      }
    });
  }
}

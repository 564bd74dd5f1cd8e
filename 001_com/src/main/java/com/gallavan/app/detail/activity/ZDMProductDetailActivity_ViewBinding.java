/*
 * Binds the title bar and the follow-price panel views onto the activity's fields after the parent
 * binding runs. Every lookup is required, so a layout missing one of these ids fails at bind time.
 */
package com.gallavan.app.detail.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.gallavan.app.detail.R;

import butterknife.internal.Utils;

public class ZDMProductDetailActivity_ViewBinding extends ProductActivity_ViewBinding {
    @UiThread
    public ZDMProductDetailActivity_ViewBinding(ZDMProductDetailActivity target, View source) {
        // Fields declared in the parent binding are filled before the ones added here.
        super(target, source);
        target.mAppBarBackground = Utils.findRequiredView(source, R.id.app_bar_background, "field 'mAppBarBackground'");
        target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTVTitle'", TextView.class);
        // These four follow-price lookups use the same ids as the URL detail binding, so both
        // screens need the same follow-price panel in their layouts.
        target.mDetailFollowPriceLayout = Utils.findRequiredView(source, R.id.detail_follow_price_layout, "field 'mDetailFollowPriceLayout'");
        target.mTVFollowPrice = Utils.findRequiredViewAsType(source, R.id.tv_follow_price, "field 'mTVFollowPrice'", TextView.class);
        target.mTVUpdateFollowSubmit = Utils.findRequiredView(source, R.id.tv_update_follow_price, "field 'mTVUpdateFollowSubmit'");
        target.mDetailFollowPriceShadow = Utils.findRequiredView(source, R.id.detail_follow_price_shadow_view, "field 'mDetailFollowPriceShadow'");
    }
}

/*
 * Binds the follow-product detail screen's extra views on top of what
 * `GWDProductActivity_ViewBinding` binds. The parent constructor runs first. The app bar,
 * price-protection tip, magic indicator, divider under the navigator and title are then assigned
 * into the activity's fields. No click handlers are added here.
 */
package com.gallavan.app.detail.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.widget.PriceProtectionTipView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FollowProductDetailActivity_ViewBinding extends GWDProductActivity_ViewBinding {

    @UiThread
    public FollowProductDetailActivity_ViewBinding(FollowProductDetailActivity target, View source) {
        // Runs the parent binding first, so the parent's fields and listeners exist before these
        // fields are filled in.
        super(target, source);

        // The app bar and the navigator divider use `findRequiredView`, so a layout without either
        // id fails here with an exception naming the field.
        target.mAppBar = Utils.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");
        target.mPriceProtectionTipView = Utils.c(source, R.id.price_protection_tip_view, "field 'mPriceProtectionTipView'", PriceProtectionTipView.class);
        target.mMagicIndicator = Utils.c(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
        target.mNavigatorBottomDivider = Utils.findRequiredView(source, R.id.navigator_bottom_divider, "field 'mNavigatorBottomDivider'");
        target.mTVTitle = Utils.c(source, R.id.title, "field 'mTVTitle'", TextView.class);
    }

}

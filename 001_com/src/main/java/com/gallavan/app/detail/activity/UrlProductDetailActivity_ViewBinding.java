/*
 * Binds the URL product detail screen's views onto the activity's fields after the parent binding
 * has filled its own. It also attaches debounced click handlers to the tip image and the share
 * icon. Each lookup is required, so a layout without one of these ids fails while binding instead
 * of leaving a null field.
 */
package com.gallavan.app.detail.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.widget.DetailBottomButton;
import com.gallavan.core.view.StatePageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UrlProductDetailActivity_ViewBinding extends TabProductActivity_ViewBinding {
    @UiThread
    public UrlProductDetailActivity_ViewBinding(final UrlProductDetailActivity target, View source) {
        // The parent binding runs first, so the fields it declares are set before the ones below.
        super(target, source);
        // The description string names the field and the method that use this view, and it goes
        // into the error thrown when the id is absent from the layout.
        View view = Utils.findRequiredView(source, R.id.tip, "field 'mIVTip' and method 'onTipImageClick'");
        target.mIVTip = Utils.castView(view, R.id.tip, "field 'mIVTip'", ImageView.class);
        // The debouncing listener drops further clicks that arrive right after one has been
        // handled, so one quick double tap runs onTipImageClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTipImageClick();
            }
        });
        target.mStatePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'mStatePageView'", StatePageView.class);
        target.mBottomLayout = Utils.findRequiredView(source, R.id.bottom_out_layout, "field 'mBottomLayout'");
        target.mDetailBottomButton = Utils.findRequiredViewAsType(source, R.id.detail_bottom_button, "field 'mDetailBottomButton'", DetailBottomButton.class);
        target.mDetailFollowPriceLayout = Utils.findRequiredView(source, R.id.detail_follow_price_layout, "field 'mDetailFollowPriceLayout'");
        target.mTVFollowPrice = Utils.findRequiredViewAsType(source, R.id.tv_follow_price, "field 'mTVFollowPrice'", TextView.class);
        target.mTVUpdateFollowSubmit = Utils.findRequiredView(source, R.id.tv_update_follow_price, "field 'mTVUpdateFollowSubmit'");
        target.mDetailFollowPriceShadow = Utils.findRequiredView(source, R.id.detail_follow_price_shadow_view, "field 'mDetailFollowPriceShadow'");
        // The share icon only gets a click handler and is never stored on the target, which is why
        // it is kept in a local variable.
        View view2 = Utils.findRequiredView(source, R.id.menu_share_icon, "method 'onClickMenuShareIcon'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMenuShareIcon();
            }
        });
    }
}

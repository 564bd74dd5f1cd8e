/*
 * Wires ScanLoginActivity's views and click handlers from its inflated layout. Every lookup is
 * required, so a missing id fails the binding with the quoted description in its message. Clicks
 * go through debouncing listeners, so rapid repeated taps are dropped.
 */
package com.gallavan.app.user.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.gallavan.app.user.R;
import com.gallavan.core.view.GWDLoadingLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ScanLoginActivity_ViewBinding implements Unbinder {

    @UiThread
    public ScanLoginActivity_ViewBinding(final ScanLoginActivity t, View view) {
        t.appBar = Utils.findRequiredView(view, R.id.app_bar, "field 'appBar'");
        t.tvTip = Utils.findRequiredViewAsType(view, R.id.tip, "field 'tvTip'", TextView.class);
        // The sure view is looked up once and serves both as the tvLogin field and as the target
        // for onSignInClick.
        View view_sure = Utils.findRequiredView(view, R.id.sure, "field 'tvLogin' and method 'onSignInClick'");
        t.tvLogin = Utils.castView(view_sure, R.id.sure, "field 'tvLogin'", TextView.class);
        view_sure.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                t.onSignInClick();
            }
        });
        t.loadingLayout = Utils.findRequiredViewAsType(view, R.id.loading_layout, "field 'loadingLayout'", GWDLoadingLayout.class);
        // The come_back view is not kept in a field; its only job here is to send its clicks to
        // onClickBack.
        Utils.findRequiredView(view, R.id.come_back, "method 'onClickBack'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                t.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
    }

}

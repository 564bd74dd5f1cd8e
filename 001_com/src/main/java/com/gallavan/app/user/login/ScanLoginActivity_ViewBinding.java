package com.gallavan.app.user.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.gallavan.app.user.R$id;
import com.gallavan.core.view.GWDLoadingLayout;

import t.b_2;
import t.c_2;

public class ScanLoginActivity_ViewBinding implements Unbinder {

    @UiThread
    public ScanLoginActivity_ViewBinding(final ScanLoginActivity t, View view) {
        // The quoted labels name the field or method each view belongs to.
        t.appBar = c_2.d(view, R$id.app_bar, "field 'appBar'");
        t.tvTip = c_2.e(view, R$id.tip, "field 'tvTip'", TextView.class);
        // One lookup serves both the tvLogin field and its click handler.
        View view_sure = c_2.d(view, R$id.sure, "field 'tvLogin' and method 'onSignInClick'");
        t.tvLogin = c_2.b(view_sure, R$id.sure, "field 'tvLogin'", TextView.class);
        view_sure.setOnClickListener(new b_2() {
            public void b(View p0) {
                t.onSignInClick();
            }
        });
        t.loadingLayout = c_2.e(view, R$id.loading_layout, "field 'loadingLayout'", GWDLoadingLayout.class);
        // The back view is only wired for clicks and kept in no field.
        c_2.d(view, R$id.come_back, "method 'onClickBack'").setOnClickListener(new b_2() {
            @Override
            public void b(View p0) {
                t.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
    }

}

/*
 * Binds the code view and login button into FastLoginCodeFragment's fields and routes taps on the
 * login and back views to onClickLogin and onClickBack.
 */
package com.gallavan.app.user.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.user.R;
import com.gallavan.app.user.login.widget.GWDMsgCodeView;

public class FastLoginCodeFragment_ViewBinding implements Unbinder {
    @UiThread
    public FastLoginCodeFragment_ViewBinding(FastLoginCodeFragment target, View source) {
        target.msgCodeView = Utils.findRequiredViewAsType(source, R.id.gwd_msg_code_view, "field 'msgCodeView'", GWDMsgCodeView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.login, "field 'tvLogin' and method 'onClickLogin'");
        target.tvLogin = Utils.castView(view, R.id.login, "field 'tvLogin'", TextView.class);
        // Debounced, so a fast double tap reaches onClickLogin only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLogin();
            }
        });

        // The back view only gets a click listener and no field keeps it; like the other lookups,
        // it must exist in the layout or binding throws.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {

    }
}

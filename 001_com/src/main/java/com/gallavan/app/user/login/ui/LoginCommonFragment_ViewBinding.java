/*
 * Fills the views shared by the login fragments: the other-login view, the license text and
 * checkbox, and a back button that may be absent. Subclass bindings call this constructor first,
 * so these fields are set before their own.
 */
package com.gallavan.app.user.login.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.gallavan.app.user.R$id;
import com.gallavan.app.user.login.widget.OtherLoginViewNew;

import t.b_2;
import t.c_2;

public class LoginCommonFragment_ViewBinding implements Unbinder {

    @UiThread
    public LoginCommonFragment_ViewBinding(final LoginCommonFragment t, View view) {
        t.mAuthView = c_2.c(view, R$id.other_login_view_new, "field 'mAuthView'", OtherLoginViewNew.class);
        t.mTVLicense = c_2.c(view, R$id.tv_license, "field 'mTVLicense'", TextView.class);
        t.mCBLicense = c_2.c(view, R$id.cb_license, "field 'mCBLicense'", CheckBox.class);
        // back is found with plain findViewById, so a layout without it leaves view_back null, and
        // then no click handler is attached.
        View view_back = view.findViewById(R$id.back);
        t.mIVBack = c_2.b(view_back, R$id.back, "field 'mIVBack'",ImageView.class);
        if (view_back != null) {
            view_back.setOnClickListener(new b_2() {
                @Override
                public void b(View view) {
                    t.onClickBack();
                }
            });
        }
    }

    @Override
    public void unbind() {
    }

}

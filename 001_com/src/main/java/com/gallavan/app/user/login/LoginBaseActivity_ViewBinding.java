/*
 * Fills the two optional view fields of LoginBaseActivity from the given root view.
 * findOptionalViewAsType leaves a field null when the layout lacks that id, and the activity's
 * null checks rely on this. unbind does nothing.
 */
package com.gallavan.app.user.login;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallavan.app.user.R;
import com.gallavan.app.user.login.widget.OtherLoginView;
import com.gallavan.core.view.GWDLoadingLayout;

public class LoginBaseActivity_ViewBinding implements Unbinder {

    @UiThread
    public LoginBaseActivity_ViewBinding(LoginBaseActivity target, View source) {
        target.otherLoginView = Utils.findOptionalViewAsType(source, R.id.other_login_view, "field 'otherLoginView'", OtherLoginView.class);
        target.loadingLayout = Utils.findOptionalViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", GWDLoadingLayout.class);
    }

    @Override
    public void unbind() {
    }
}

/*
 * Binds a UserHelpActivity to its layout by casting the app bar and image views into the
 * activity's fields. It also forwards debounced taps on the back view to onClickBack, passing
 * along the tapped view. The binding keeps no reference to the activity.
 */
package com.gallavan.app.floatball.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.mobile.auth.R;

public class UserHelpActivity_ViewBinding implements Unbinder {
    @UiThread
    public UserHelpActivity_ViewBinding(final UserHelpActivity target, View source) {
        // The app bar and back ids come from com.gallavan.app.R, while the image id comes from
        // com.mobile.auth.R.
        target.appBarLayout = Utils.f(source, com.gallavan.app.R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
        target.simpleDraweeView = Utils.f(source, R.id.image, "field 'simpleDraweeView'", SimpleDraweeView.class);
        Utils.findRequiredView(source, com.gallavan.app.R.id.back, "method 'onClickBack'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        // Unlike the other handlers in these bindings, this one hands the clicked
                        // view to the activity method.
                        target.onClickBack(p0);
                    }
                });
    }

    @Override
    public void unbind() {
    }
}

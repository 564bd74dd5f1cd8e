/*
 * Holds only the LinearLayout root of its layout. bind is the single entry point because the
 * constructor is private.
 */
package com.gallavan.app.user.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UserGwdOtherLoginNewLayoutBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    private UserGwdOtherLoginNewLayoutBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static UserGwdOtherLoginNewLayoutBinding bind(@NonNull View rootView) {
        return new UserGwdOtherLoginNewLayoutBinding((LinearLayout) rootView);
    }
}

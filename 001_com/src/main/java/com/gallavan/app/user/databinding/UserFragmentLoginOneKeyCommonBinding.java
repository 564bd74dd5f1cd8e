/*
 * Exposes only the LinearLayout root of its layout through getRoot. bind is the sole factory,
 * because the constructor is private.
 */
package com.gallavan.app.user.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UserFragmentLoginOneKeyCommonBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    private UserFragmentLoginOneKeyCommonBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static UserFragmentLoginOneKeyCommonBinding bind(@NonNull View rootView) {
        return new UserFragmentLoginOneKeyCommonBinding((LinearLayout) rootView);
    }
}

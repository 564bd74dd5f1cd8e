/*
 * Holds just the LinearLayout root of its layout and returns it from getRoot. Creation goes
 * through bind because the constructor is private.
 */
package com.gallavan.app.user.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UserFollowItemIngHeaderLayoutBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    private UserFollowItemIngHeaderLayoutBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static UserFollowItemIngHeaderLayoutBinding bind(@NonNull View rootView) {
        return new UserFollowItemIngHeaderLayoutBinding((LinearLayout) rootView);
    }
}

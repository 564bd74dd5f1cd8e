/*
 * Keeps the ConstraintLayout root of its layout and returns it from getRoot. The constructor is
 * private, so bind is the single factory and only the root is exposed.
 */
package com.gallavan.app.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class UserFragmentFollowDefaultLayoutBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private UserFragmentFollowDefaultLayoutBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static UserFragmentFollowDefaultLayoutBinding bind(@NonNull View rootView) {
        return new UserFragmentFollowDefaultLayoutBinding((ConstraintLayout) rootView);
    }
}

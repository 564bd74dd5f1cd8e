/*
 * Wraps the ConstraintLayout root of its layout and returns it from getRoot. The private
 * constructor makes bind the only way in.
 */
package com.gallavan.app.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class UserFragmentPassLoginLayoutBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private UserFragmentPassLoginLayoutBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static UserFragmentPassLoginLayoutBinding bind(@NonNull View rootView) {
        return new UserFragmentPassLoginLayoutBinding((ConstraintLayout) rootView);
    }
}

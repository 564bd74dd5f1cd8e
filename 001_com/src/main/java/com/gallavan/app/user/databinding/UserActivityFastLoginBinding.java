/*
 * Wraps a layout whose root is a ConstraintLayout and exposes only that root through getRoot. The
 * constructor is private, so bind is the only way to get an instance.
 */
package com.gallavan.app.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class UserActivityFastLoginBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private UserActivityFastLoginBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static UserActivityFastLoginBinding bind(@NonNull View rootView) {
        return new UserActivityFastLoginBinding((ConstraintLayout) rootView);
    }
}

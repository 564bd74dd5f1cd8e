/*
 * Holds only the root ConstraintLayout of its layout and returns it from getRoot. Instances come
 * only from the static bind method.
 */
package com.gallavan.app.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class UserActivityScanCodeLoginBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private UserActivityScanCodeLoginBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static UserActivityScanCodeLoginBinding bind(@NonNull View rootView) {
        return new UserActivityScanCodeLoginBinding((ConstraintLayout) rootView);
    }
}

/*
 * Wraps a ConstraintLayout root so callers can reach it through the ViewBinding interface; the
 * constructor is private, so bind is the only way to build one.
 */
package com.wg.module_core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityBaseListFloatLayoutBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private ActivityBaseListFloatLayoutBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static ActivityBaseListFloatLayoutBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException unless rootView is a ConstraintLayout.
        return new ActivityBaseListFloatLayoutBinding((ConstraintLayout) rootView);
    }
}

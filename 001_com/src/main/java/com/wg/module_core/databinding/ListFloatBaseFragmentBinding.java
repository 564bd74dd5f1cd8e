/*
 * Wraps a ConstraintLayout root for ViewBinding callers; because the constructor is private, bind
 * is the only factory for this type.
 */
package com.wg.module_core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ListFloatBaseFragmentBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private ListFloatBaseFragmentBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static ListFloatBaseFragmentBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException when rootView is any other view type.
        return new ListFloatBaseFragmentBinding((ConstraintLayout) rootView);
    }
}

/*
 * Holds a view cast to ConstraintLayout and returns it from getRoot; bind is the only way in, and
 * it resolves no child views.
 */
package com.gallavan.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LowestKeyLayoutBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private LowestKeyLayoutBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    /**
     * The cast is the only check, and it throws ClassCastException for a root of any other type.
     */
    @NonNull
    public static LowestKeyLayoutBinding bind(@NonNull View rootView) {
        return new LowestKeyLayoutBinding((ConstraintLayout) rootView);
    }

}

/*
 * Wraps an already inflated view as a ConstraintLayout root so callers get it back typed through
 * getRoot; no child views are looked up or checked.
 */
package com.gallavan.app.bybt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class BybtFragmentTabProductBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private BybtFragmentTabProductBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    /**
     * The cast throws ClassCastException when the given view is not a ConstraintLayout, and
     * nothing else about the view is checked.
     */
    @NonNull
    public static BybtFragmentTabProductBinding bind(@NonNull View rootView) {
        return new BybtFragmentTabProductBinding((ConstraintLayout) rootView);
    }

}

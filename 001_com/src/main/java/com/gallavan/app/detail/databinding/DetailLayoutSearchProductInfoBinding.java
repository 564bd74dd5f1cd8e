/*
 * View binding that wraps a ConstraintLayout root and exposes no child views, so bind only casts
 * the view and getRoot returns it.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DetailLayoutSearchProductInfoBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private DetailLayoutSearchProductInfoBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static DetailLayoutSearchProductInfoBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException when the given view is not a ConstraintLayout.
        return new DetailLayoutSearchProductInfoBinding((ConstraintLayout) rootView);
    }
}

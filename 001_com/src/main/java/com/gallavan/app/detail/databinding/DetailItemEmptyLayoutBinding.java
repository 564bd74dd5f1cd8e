/*
 * Wraps the empty-item layout and returns its ConstraintLayout root from getRoot; no child views
 * are looked up.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DetailItemEmptyLayoutBinding implements ViewBinding {

    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private DetailItemEmptyLayoutBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static DetailItemEmptyLayoutBinding bind(@NonNull View rootView) {
        return new DetailItemEmptyLayoutBinding((ConstraintLayout) rootView);
    }

}

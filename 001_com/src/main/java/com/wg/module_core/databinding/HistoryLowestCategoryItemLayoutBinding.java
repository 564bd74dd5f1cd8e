/*
 * Holds a ConstraintLayout root and returns it from getRoot for ViewBinding callers; bind is the
 * only way to create an instance.
 */
package com.wg.module_core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class HistoryLowestCategoryItemLayoutBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private HistoryLowestCategoryItemLayoutBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static HistoryLowestCategoryItemLayoutBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException if rootView is not a ConstraintLayout.
        return new HistoryLowestCategoryItemLayoutBinding((ConstraintLayout) rootView);
    }
}

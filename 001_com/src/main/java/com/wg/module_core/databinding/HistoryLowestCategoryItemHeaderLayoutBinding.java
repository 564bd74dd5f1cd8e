/*
 * Wraps a ConstraintLayout root so it can be handled as a ViewBinding; because the constructor is
 * private, every instance is created through bind.
 */
package com.wg.module_core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class HistoryLowestCategoryItemHeaderLayoutBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private HistoryLowestCategoryItemHeaderLayoutBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static HistoryLowestCategoryItemHeaderLayoutBinding bind(@NonNull View rootView) {
        // Passing a rootView that is not a ConstraintLayout makes this cast throw
        // ClassCastException.
        return new HistoryLowestCategoryItemHeaderLayoutBinding((ConstraintLayout) rootView);
    }
}

/*
 * Wraps the buy-plan promos item layout and returns its ConstraintLayout root; the binding finds
 * no child views.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DetailItemBuyPlanPromosLayoutBinding implements ViewBinding {

    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private DetailItemBuyPlanPromosLayoutBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static DetailItemBuyPlanPromosLayoutBinding bind(@NonNull View rootView) {
        return new DetailItemBuyPlanPromosLayoutBinding((ConstraintLayout) rootView);
    }

}

/*
 * Holds the ConstraintLayout root of the promo-plan item layout and exposes it through getRoot; no
 * children are resolved.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DetailItemBuyPlanPromoPlanLayoutBinding implements ViewBinding {

    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private DetailItemBuyPlanPromoPlanLayoutBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static DetailItemBuyPlanPromoPlanLayoutBinding bind(@NonNull View rootView) {
        return new DetailItemBuyPlanPromoPlanLayoutBinding((ConstraintLayout) rootView);
    }

}

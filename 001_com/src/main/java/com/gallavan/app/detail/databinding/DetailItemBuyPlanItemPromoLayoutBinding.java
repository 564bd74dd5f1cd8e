/*
 * Wraps the buy-plan item promo layout and returns its ConstraintLayout root from getRoot; no
 * child views are looked up.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DetailItemBuyPlanItemPromoLayoutBinding implements ViewBinding {

    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private DetailItemBuyPlanItemPromoLayoutBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static DetailItemBuyPlanItemPromoLayoutBinding bind(@NonNull View rootView) {
        return new DetailItemBuyPlanItemPromoLayoutBinding((ConstraintLayout) rootView);
    }

}

/*
 * ViewBinding for a layout with a ConstraintLayout root; only that root is stored, and getRoot
 * returns it without change.
 */
package com.gallavan.price.protection.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PriceProtectionItemPriceProductLayoutBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private PriceProtectionItemPriceProductLayoutBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static PriceProtectionItemPriceProductLayoutBinding bind(@NonNull View rootView) {
        // Unchecked cast: a root of another type throws ClassCastException. Otherwise each call
        // returns a new binding wrapping the given view.
        return new PriceProtectionItemPriceProductLayoutBinding((ConstraintLayout) rootView);
    }
}

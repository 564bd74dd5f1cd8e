/*
 * Holds only the ConstraintLayout root of one layout behind the ViewBinding interface, with no
 * references to child views.
 */
package com.gallavan.price.protection.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PriceProtectionEmptyShadowLayoutBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private PriceProtectionEmptyShadowLayoutBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static PriceProtectionEmptyShadowLayoutBinding bind(@NonNull View rootView) {
        // bind performs an unchecked cast, so the wrong root type throws ClassCastException; every
        // call builds a new object.
        return new PriceProtectionEmptyShadowLayoutBinding((ConstraintLayout) rootView);
    }
}

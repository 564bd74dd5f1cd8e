/*
 * Holds the ConstraintLayout root of one layout as a ViewBinding; there are no child view fields,
 * so getRoot is its only accessor.
 */
package com.gallavan.price.protection.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PriceProtectionDefaultHeaderLayoutBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private PriceProtectionDefaultHeaderLayoutBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static PriceProtectionDefaultHeaderLayoutBinding bind(@NonNull View rootView) {
        // bind casts the given view to ConstraintLayout, throwing ClassCastException for any other
        // type, and wraps it in a new binding.
        return new PriceProtectionDefaultHeaderLayoutBinding((ConstraintLayout) rootView);
    }
}

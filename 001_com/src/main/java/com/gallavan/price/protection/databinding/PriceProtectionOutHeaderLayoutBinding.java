package com.gallavan.price.protection.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PriceProtectionOutHeaderLayoutBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    /**
     * Returns the layout's outermost view, typed as ConstraintLayout to spare callers a cast.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private PriceProtectionOutHeaderLayoutBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static PriceProtectionOutHeaderLayoutBinding bind(@NonNull View rootView) {
        return new PriceProtectionOutHeaderLayoutBinding((ConstraintLayout) rootView);
    }
}

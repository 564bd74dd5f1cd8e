package com.gallavan.price.protection.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PriceProtectionDefaultHeaderLayoutBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    /**
     * Covariant override of getRoot that gives callers the ConstraintLayout root directly.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}

package com.gallavan.price.protection.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PriceProtectionNavigatorNewLayoutBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    /**
     * Narrows the ViewBinding return type so callers get the ConstraintLayout without casting.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private PriceProtectionNavigatorNewLayoutBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static PriceProtectionNavigatorNewLayoutBinding bind(@NonNull View rootView) {
        return new PriceProtectionNavigatorNewLayoutBinding((ConstraintLayout) rootView);
    }
}

package com.gallavan.price.protection.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PriceProtectionDialogBindWxBinding implements ViewBinding {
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
}

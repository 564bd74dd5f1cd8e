/*
 * ViewBinding holding only a ConstraintLayout root; getRoot returns it unchanged, and there are no
 * fields for children.
 */
package com.gallavan.price.protection.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PriceProtectionFunctionNewFragmentBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private PriceProtectionFunctionNewFragmentBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static PriceProtectionFunctionNewFragmentBinding bind(@NonNull View rootView) {
        // The unchecked cast throws ClassCastException for any root that is not a
        // ConstraintLayout; each call wraps the view anew.
        return new PriceProtectionFunctionNewFragmentBinding((ConstraintLayout) rootView);
    }
}

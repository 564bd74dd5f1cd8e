/*
 * Wraps the ConstraintLayout root of one layout behind the ViewBinding interface; the class stores
 * no child views and has no other state.
 */
package com.gallavan.price.protection.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PriceProtectionItemOutProductLayoutBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private PriceProtectionItemOutProductLayoutBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static PriceProtectionItemOutProductLayoutBinding bind(@NonNull View rootView) {
        // bind throws ClassCastException when the view is not a ConstraintLayout; each successful
        // call returns a separate new instance.
        return new PriceProtectionItemOutProductLayoutBinding((ConstraintLayout) rootView);
    }
}

/*
 * ViewBinding whose only state is a LinearLayout root; getRoot hands back that same root each
 * time.
 */
package com.gallavan.price.protection.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PriceProtectionItemDefaultProductLayoutBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    private PriceProtectionItemDefaultProductLayoutBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static PriceProtectionItemDefaultProductLayoutBinding bind(@NonNull View rootView) {
        // A root that is not a LinearLayout throws ClassCastException at this cast; a successful
        // call returns a fresh wrapper.
        return new PriceProtectionItemDefaultProductLayoutBinding((LinearLayout) rootView);
    }
}

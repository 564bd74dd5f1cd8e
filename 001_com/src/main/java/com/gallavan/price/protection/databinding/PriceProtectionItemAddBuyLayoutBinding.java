/*
 * Wraps the root of one layout as a ViewBinding whose root is a LinearLayout; no child views are
 * held.
 */
package com.gallavan.price.protection.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PriceProtectionItemAddBuyLayoutBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    private PriceProtectionItemAddBuyLayoutBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static PriceProtectionItemAddBuyLayoutBinding bind(@NonNull View rootView) {
        // bind casts to LinearLayout without a check, so any other root type throws
        // ClassCastException; every call creates a new instance.
        return new PriceProtectionItemAddBuyLayoutBinding((LinearLayout) rootView);
    }
}

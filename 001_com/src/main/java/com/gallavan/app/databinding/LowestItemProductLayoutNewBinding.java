/*
 * Wraps a view whose root is a LinearLayout and returns it typed from getRoot; no child views are
 * looked up.
 */
package com.gallavan.app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LowestItemProductLayoutNewBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    private LowestItemProductLayoutNewBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    /**
     * Casts without other checks, so any view that is not a LinearLayout makes this throw
     * ClassCastException.
     */
    @NonNull
    public static LowestItemProductLayoutNewBinding bind(@NonNull View rootView) {
        return new LowestItemProductLayoutNewBinding((LinearLayout) rootView);
    }

}

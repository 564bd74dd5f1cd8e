/*
 * Wraps a LinearLayout root behind the ViewBinding interface; bind is the sole factory because the
 * constructor is private.
 */
package com.wg.module_core.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DefaultProductItemLayoutBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    private DefaultProductItemLayoutBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static DefaultProductItemLayoutBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException unless rootView is a LinearLayout, so the root type
        // must match.
        return new DefaultProductItemLayoutBinding((LinearLayout) rootView);
    }
}

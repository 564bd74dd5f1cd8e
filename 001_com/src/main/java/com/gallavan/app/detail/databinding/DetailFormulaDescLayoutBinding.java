/*
 * Wraps a layout whose root is itself a GWDTextView and returns that text view from getRoot.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.gallavan.core.view.GWDTextView;

public final class DetailFormulaDescLayoutBinding implements ViewBinding {

    @NonNull
    private GWDTextView rootView;

    @Override
    @NonNull
    public GWDTextView getRoot() {
        return rootView;
    }

    private DetailFormulaDescLayoutBinding(@NonNull GWDTextView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static DetailFormulaDescLayoutBinding bind(@NonNull View rootView) {
        return new DetailFormulaDescLayoutBinding((GWDTextView) rootView);
    }

}

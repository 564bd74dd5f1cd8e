/*
 * Wraps a layout whose root is a single TextView, returning it typed from getRoot so callers can
 * use it without a cast.
 */
package com.gallavan.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ProductTagLayoutBinding implements ViewBinding {
    @NonNull
    private TextView rootView;

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    private ProductTagLayoutBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    /**
     * The cast throws ClassCastException when the view is not a TextView.
     */
    @NonNull
    public static ProductTagLayoutBinding bind(@NonNull View rootView) {
        return new ProductTagLayoutBinding((TextView) rootView);
    }

}

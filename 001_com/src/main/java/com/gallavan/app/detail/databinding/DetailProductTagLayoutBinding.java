/*
 * View binding for a layout made of a single TextView, which serves as both the root and its whole
 * content.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DetailProductTagLayoutBinding implements ViewBinding {
    @NonNull
    private TextView rootView;

    @Override
    @NonNull
    public TextView getRoot() {
        return this.rootView;
    }

    private DetailProductTagLayoutBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static DetailProductTagLayoutBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException when the given view is not a TextView.
        return new DetailProductTagLayoutBinding((TextView) rootView);
    }
}

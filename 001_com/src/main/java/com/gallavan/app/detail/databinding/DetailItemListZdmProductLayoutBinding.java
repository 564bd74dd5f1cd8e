/*
 * View binding for a layout whose root is a LinearLayout and which exposes no child views, only
 * that root through getRoot.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DetailItemListZdmProductLayoutBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    private DetailItemListZdmProductLayoutBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static DetailItemListZdmProductLayoutBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException when the given view is not a LinearLayout.
        return new DetailItemListZdmProductLayoutBinding((LinearLayout) rootView);
    }
}

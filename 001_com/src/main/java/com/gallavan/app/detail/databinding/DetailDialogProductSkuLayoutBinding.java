/*
 * Wraps the product SKU dialog layout, whose root is a LinearLayout, and returns that root; no
 * child views are resolved.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DetailDialogProductSkuLayoutBinding implements ViewBinding {

    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    private DetailDialogProductSkuLayoutBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static DetailDialogProductSkuLayoutBinding bind(@NonNull View rootView) {
        return new DetailDialogProductSkuLayoutBinding((LinearLayout) rootView);
    }

}

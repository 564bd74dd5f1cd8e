/*
 * Holds the ConstraintLayout root of the list-product sort header layout and returns it from
 * getRoot; no children are looked up.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DetailAdapterListproductHeaderSortBinding implements ViewBinding {

    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private DetailAdapterListproductHeaderSortBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static DetailAdapterListproductHeaderSortBinding bind(@NonNull View rootView) {
        return new DetailAdapterListproductHeaderSortBinding((ConstraintLayout) rootView);
    }

}

/*
 * Wraps a layout whose root is a ConstraintLayout; bind casts the given view directly and exposes
 * it through getRoot.
 */
package com.gallavan.app.search.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SearchFragmentResultLayoutBinding implements ViewBinding {

    @NonNull
    private ConstraintLayout root;

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    private SearchFragmentResultLayoutBinding(@NonNull ConstraintLayout root) {
        this.root = root;
    }

    @NonNull
    public static SearchFragmentResultLayoutBinding bind(@NonNull View rootView) {
        // This throws ClassCastException if rootView is not a ConstraintLayout, and no child views
        // are looked up.
        return new SearchFragmentResultLayoutBinding((ConstraintLayout) rootView);
    }
}

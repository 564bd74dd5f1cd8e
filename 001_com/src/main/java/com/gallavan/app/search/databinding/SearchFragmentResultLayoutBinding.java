package com.gallavan.app.search.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SearchFragmentResultLayoutBinding implements ViewBinding {

    @NonNull
    private ConstraintLayout root;

    /**
     * Returns the top ConstraintLayout as the binding's root view.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}

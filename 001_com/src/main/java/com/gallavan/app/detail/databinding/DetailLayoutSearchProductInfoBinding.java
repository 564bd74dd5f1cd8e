package com.gallavan.app.detail.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DetailLayoutSearchProductInfoBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    /**
     * Returns the ConstraintLayout held in rootView as this layout's root.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}

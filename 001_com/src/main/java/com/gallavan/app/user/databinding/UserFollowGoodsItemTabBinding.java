/*
 * Keeps the ConstraintLayout root of its layout for getRoot. The private constructor leaves bind
 * as the single way to create one.
 */
package com.gallavan.app.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class UserFollowGoodsItemTabBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private UserFollowGoodsItemTabBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static UserFollowGoodsItemTabBinding bind(@NonNull View rootView) {
        return new UserFollowGoodsItemTabBinding((ConstraintLayout) rootView);
    }
}

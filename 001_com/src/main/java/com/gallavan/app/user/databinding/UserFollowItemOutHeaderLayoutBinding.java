/*
 * Keeps the ConstraintLayout root of its layout and returns it from getRoot. There are no child
 * fields, and only bind creates instances.
 */
package com.gallavan.app.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class UserFollowItemOutHeaderLayoutBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private UserFollowItemOutHeaderLayoutBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static UserFollowItemOutHeaderLayoutBinding bind(@NonNull View rootView) {
        return new UserFollowItemOutHeaderLayoutBinding((ConstraintLayout) rootView);
    }
}

/*
 * Wraps the custom-price row layout, whose root is a ConstraintLayout. Like the plain row binding,
 * it looks up no children and exposes only the root.
 */
package com.gallavan.app.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class UserFollowItemPriceReminderSelfLayout1Binding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private UserFollowItemPriceReminderSelfLayout1Binding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    /**
     * The view passed in must itself be a ConstraintLayout or the cast throws ClassCastException;
     * no ids are checked.
     */
    @NonNull
    public static UserFollowItemPriceReminderSelfLayout1Binding bind(@NonNull View rootView) {
        return new UserFollowItemPriceReminderSelfLayout1Binding((ConstraintLayout) rootView);
    }
}

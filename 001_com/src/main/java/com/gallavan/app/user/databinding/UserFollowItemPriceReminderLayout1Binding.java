/*
 * Wraps a plain price-reminder row whose root is a LinearLayout. No child views are looked up, so
 * only getRoot is available.
 */
package com.gallavan.app.user.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UserFollowItemPriceReminderLayout1Binding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    private UserFollowItemPriceReminderLayout1Binding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    /**
     * Casts without any check, so a view of any type other than LinearLayout throws
     * ClassCastException.
     */
    @NonNull
    public static UserFollowItemPriceReminderLayout1Binding bind(@NonNull View rootView) {
        return new UserFollowItemPriceReminderLayout1Binding((LinearLayout) rootView);
    }
}

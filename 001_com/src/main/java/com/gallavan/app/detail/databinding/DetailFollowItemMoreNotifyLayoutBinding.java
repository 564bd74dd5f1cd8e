/*
 * Keeps the LinearLayout root of the more-notify item layout and returns it from getRoot; no child
 * views are found.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DetailFollowItemMoreNotifyLayoutBinding implements ViewBinding {

    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    private DetailFollowItemMoreNotifyLayoutBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static DetailFollowItemMoreNotifyLayoutBinding bind(@NonNull View rootView) {
        return new DetailFollowItemMoreNotifyLayoutBinding((LinearLayout) rootView);
    }

}

package com.gallavan.core.view.photodraweeview;

import android.view.View;

/**
 * Unlike OnPhotoTapListener, x and y are view positions, not image fractions.
 */
public interface OnViewTapListener {

    /**
     * A callback to receive where the user taps on the view.
     *
     * @param view The View the user tapped.
     * @param x    X position of the tap
     * @param y    Y position of the tap
     */
    void onViewTap(View view, float x, float y);
}

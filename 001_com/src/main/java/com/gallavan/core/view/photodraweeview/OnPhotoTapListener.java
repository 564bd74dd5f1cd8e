package com.gallavan.core.view.photodraweeview;

import android.view.View;

/**
 * Coordinates are relative to the image, not the view; compare OnViewTapListener.
 */
public interface OnPhotoTapListener {

    /**
     * A callback to receive where the user taps on a photo.
     *
     * @param view 点击了那个view
     * @param x    点击的点在图片的 横坐标百分比
     * @param y    点击的点在图片的 纵坐标百分比
     */
    void onPhotoTap(View view, float x, float y);
}

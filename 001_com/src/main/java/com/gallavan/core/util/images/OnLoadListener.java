package com.gallavan.core.util.images;

import android.graphics.drawable.Drawable;

/**
 * Told when an image load ends: the drawable, or null when it failed.
 */
public interface OnLoadListener {
    default void onFinished(Drawable drawable) {
    }
}

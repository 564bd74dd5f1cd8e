package com.gallavan.core.util.images;

import android.graphics.drawable.Drawable;

/**
 * Told when an image load ends: the drawable, or null when it failed; then onSuccess, or onError with the url.
 */
public interface OnLoadListener {
    default void onFinished(Drawable drawable) {
    }

    default void onSuccess() {
    }

    default void onError(String url, Exception e) {
    }
}

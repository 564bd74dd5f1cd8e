package com.gallavan.camera.util;

import android.graphics.Bitmap;

/**
 * The picture ImageScanner last read from the album, kept until the scanner screen goes.
 */
public class ScanCache {

    private static Bitmap bitmap;

    static void put(Bitmap picture) {
        clear();
        bitmap = picture;
    }

    public static void clear() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}

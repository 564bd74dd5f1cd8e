package com.talriza.core.helper;

import android.graphics.Rect;

import com.talriza.core.zxing.core.PlanarYUVLuminanceSource;

public class ScanHelper {

    /** The luminance of the part of a YUV frame inside rect; null when rect does not fit the frame. */
    public static PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int dataWidth, int dataHeight, Rect rect) {
        try {
            return new PlanarYUVLuminanceSource(data, dataWidth, dataHeight, rect.left, rect.top, rect.width(), rect.height());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

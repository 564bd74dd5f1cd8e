/*
 * Thin gate over android.util.Log: each method writes only while the static show flag is true, and
 * the forms without a tag use the GallaVanLoger tag.
 */
package com.gallavan.core.util;

import android.util.Log;

public class GWDLoger {

    private final static String TAG = "GallaVanLoger";

    /**
     * Starts false, and nothing in this class sets it, so every call is a no-op.
     */
    private static boolean show = false;

    public static void d(String message) {
        GWDLoger.d(TAG, message);
    }

    public static void d(String TAG, String message) {
        if(show) {
            Log.d(TAG, message);
        }
    }

    public static void e(String TAG, String message) {
        if(show) {
            Log.e(TAG, message);
        }
    }

    public static void e(Exception exception) {
        GWDLoger.e(TAG, exception);
    }

    public static void e(String TAG, Exception exception) {
        if(show) {
            exception.printStackTrace();
            Log.e(TAG, "exception is", exception);
        }
    }

    public static void i(String TAG, String message) {
        if(show) {
            Log.i(TAG, message);
        }
    }
}

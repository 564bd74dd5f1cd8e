package com.gallavan.core.util;

import android.text.TextUtils;

/**
 * Formats pieces of share texts.
 */
public class TextFormatUtil {

    /** A link to append to a text: a space and the link, or nothing when there is no link. */
    public static String format(String url) {
        return TextUtils.isEmpty(url) ? "" : " " + url;
    }
}

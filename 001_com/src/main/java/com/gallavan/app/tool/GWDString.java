package com.gallavan.app.tool;

import com.gallavan.core.util.Md5Utils;

/**
 * String digests of the older network calls.
 */
public class GWDString {

    /** Lower-case hex MD5 of the text's UTF-8 bytes. */
    public static String MD5(String text) {
        return Md5Utils.getVal_UTF8(text);
    }
}

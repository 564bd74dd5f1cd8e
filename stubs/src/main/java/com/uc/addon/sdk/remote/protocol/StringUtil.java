/* Stand-in: UC browser add-on SDK (host side), no registry serves it. */
package com.uc.addon.sdk.remote.protocol;

public class StringUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}

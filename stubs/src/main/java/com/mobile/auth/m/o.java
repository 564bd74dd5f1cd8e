/* Stand-in: Aliyun one-key login SDK internal helper (not served by any registry). The name is the
 * SDK's own obfuscated one, kept because the SDK file in the app tree (com.cmic.sso.sdk.d.a) calls it:
 * a() is the current time as text, stored beside its counters. */
package com.mobile.auth.m;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class o {
    public static String a() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }
}

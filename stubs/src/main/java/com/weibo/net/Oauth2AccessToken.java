/* Stand-in: old Weibo "net" SDK (not served by any registry). An OAuth2 access token; the SDK keeps the
 * signed-in token in its own preferences, which clearLocalAccessToken empties. */
package com.weibo.net;

import android.content.Context;

public class Oauth2AccessToken {
    private static final String PREFS = "com_weibo_sdk_android";
    private String token;

    public String getToken() {
        return token;
    }

    public static void clearLocalAccessToken(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }
}

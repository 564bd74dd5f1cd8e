/* Stand-in: Weibo SDK (the served core 11.11.1 loads a native library that can't load on this host). A sign-in answer: uid, token and
 * when it expires. */
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String uid;
    private String accessToken;
    private String refreshToken;
    private long expiresTime;

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && System.currentTimeMillis() < expiresTime;
    }

    /** Reads Weibo's answer: "uid", "access_token", "refresh_token" and "expires_in" (seconds). */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        if (values == null) {
            return null;
        }
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.uid = values.getString("uid");
        token.accessToken = values.getString("access_token");
        token.refreshToken = values.getString("refresh_token");
        String expiresIn = values.getString("expires_in");
        try {
            token.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn == null ? "0" : expiresIn) * 1000L;
        } catch (NumberFormatException e) {
            token.expiresTime = 0;
        }
        return token;
    }

    /** The stand-in keeps no token on the device, so there is nothing to clear. */
    public static void clearLocalAccessToken(Context context) {
    }
}

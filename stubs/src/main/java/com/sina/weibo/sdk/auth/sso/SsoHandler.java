/* Stand-in: Weibo SDK, old SSO login (com.sina.weibo.sdk.auth.sso; not served by any registry). With the
 * Weibo app installed the login goes to it for a result, and authorizeCallBack hands its answer to the
 * listener: cancelled -> onCancel, extra "error" -> onWeiboException, else onComplete(extras), from
 * which Oauth2AccessToken.parseAccessToken reads the token. Without Weibo the listener gets
 * onWeiboException "Weibo is not installed"; the stand-in grants no login itself. */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    private static final int REQUEST_SSO = 32973;
    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    private final Activity activity;
    private final AuthInfo authInfo;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        try {
            activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onWeiboException(new WeiboException("Weibo is not installed"));
            return;
        }
        activity.startActivityForResult(new Intent().setClassName(WEIBO_PACKAGE, "com.sina.weibo.SSOActivity")
                .putExtra("appKey", authInfo.getAppKey()).putExtra("redirectUri", authInfo.getRedirectUrl())
                .putExtra("scope", authInfo.getScope()), REQUEST_SSO);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SSO || listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else if (data == null || data.getExtras() == null) {
            listener.onWeiboException(new WeiboException("no answer from Weibo"));
        } else if (data.hasExtra("error")) {
            listener.onWeiboException(new WeiboException(data.getStringExtra("error") + ": " + data.getStringExtra("error_description")));
        } else {
            listener.onComplete(data.getExtras());
        }
    }
}

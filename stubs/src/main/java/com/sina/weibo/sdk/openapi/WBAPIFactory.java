/* Stand-in: Weibo SDK (the served core 11.11.1 loads a native library that can't load on this host). Sign-in and share go to the Weibo
 * app when it is installed (package com.sina.weibo), started for a result: sign-in answers with extras "uid", "access_token",
 * "expires_in" (or "error_code"/"error"), a share with extra "_weibo_resp_errcode" (0 done, 1 cancelled, 2 failed). Without the
 * app, sign-in and share fail at once with "Weibo is not installed". It grants no sign-in itself. */
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WBAPIFactory {
    static final String WEIBO_PACKAGE = "com.sina.weibo";
    static final int REQUEST_AUTH = 32973;
    static final int REQUEST_SHARE = 10001;

    public static IWBAPI createWBAPI(Context context) {
        return new Api(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private static final class Api implements IWBAPI {
        private final Context context;
        private AuthInfo authInfo;
        private WbAuthListener authListener;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public void registerApp(Context context, AuthInfo authInfo) {
            this.authInfo = authInfo;
        }

        @Override
        public boolean isWBAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public void authorize(Activity activity, WbAuthListener listener) {
            // Without the Weibo app this stub only reports "Weibo is not installed" to the
            // listener, whereas the SDK's authorize falls back to signing in through a web page.
            if (!isWBAppInstalled()) {
                listener.onError(new UiError(-1, "Weibo is not installed", null));
                return;
            }
            authListener = listener;
            Intent intent = new Intent().setClassName(WEIBO_PACKAGE, "com.sina.weibo.SSOActivity")
                    .putExtra("appKey", authInfo == null ? null : authInfo.getAppKey())
                    .putExtra("redirectUri", authInfo == null ? null : authInfo.getRedirectUrl())
                    .putExtra("scope", authInfo == null ? null : authInfo.getScope());
            activity.startActivityForResult(intent, REQUEST_AUTH);
        }

        @Override
        public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
            WbAuthListener listener = authListener;
            if (requestCode != REQUEST_AUTH || listener == null) {
                return;
            }
            authListener = null;
            if (resultCode == Activity.RESULT_CANCELED || data == null) {
                listener.onCancel();
            } else if (data.hasExtra("error_code")) {
                listener.onError(new UiError(data.getIntExtra("error_code", -1), data.getStringExtra("error"), null));
            } else {
                listener.onComplete(Oauth2AccessToken.parseAccessToken(data.getExtras()));
            }
        }

        @Override
        public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
            // Without the Weibo app this stub shares nothing and gives the app no callback, and it
            // ignores clientOnly; the SDK, when clientOnly is false, falls back to sharing through
            // a web page.
            if (!isWBAppInstalled()) {
                return;
            }
            Intent intent = new Intent().setClassName(WEIBO_PACKAGE, "com.sina.weibo.composerinde.ComposerDispatchActivity")
                    .putExtras(message.writeToBundle(new android.os.Bundle()))
                    .putExtra("appKey", authInfo == null ? null : authInfo.getAppKey());
            activity.startActivityForResult(intent, REQUEST_SHARE);
        }

        @Override
        public void doResultIntent(Intent data, WbShareCallback callback) {
            if (data == null || callback == null || !data.hasExtra("_weibo_resp_errcode")) {
                return;
            }
            int code = data.getIntExtra("_weibo_resp_errcode", 2);
            if (code == 0) {
                callback.onComplete();
            } else if (code == 1) {
                callback.onCancel();
            } else {
                callback.onError(new UiError(code, data.getStringExtra("_weibo_resp_errstr"), null));
            }
        }
    }
}

/* Stand-in: QQ open SDK (com.tencent.tauth; not served by any registry). Login and share go to the QQ
 * app when it is installed (package com.tencent.mobileqq): the request is started for a result, and
 * the answer QQ sends back is read by onActivityResultData: a cancelled result -> onCancel, extra
 * "key_response" (JSON) -> onComplete, else extras "key_error_code"/"key_error_msg" -> onError.
 * Without QQ the listener gets onError "QQ is not installed", so the app takes its not-installed path.
 * A session is valid after a login answer with ret 0, an access_token and expires_in seconds not yet
 * passed; the stand-in itself grants no login. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.share.QQShare;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    static final int REQUEST_LOGIN = 11101;
    static final int REQUEST_QQ_SHARE = 10103;
    private static final int SHARE_TO_QQ_TYPE_IMAGE = 5;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String QQ_AGENT = "com.tencent.open.agent.AgentActivity";

    private static String sessionToken;
    private static long sessionExpiresAt;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** The user's privacy consent; the stand-in collects nothing, so it unlocks nothing. */
    public static void setIsPermissionGranted(boolean granted) {
    }

    public boolean isSupportSSOLogin(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isSessionValid() {
        return sessionToken != null && System.currentTimeMillis() < sessionExpiresAt;
    }

    /** Returns 0 when the login went to QQ, -1 when QQ is missing. */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (!isSupportSSOLogin(activity)) {
            listener.onError(new UiError(-6, "QQ is not installed", null));
            return -1;
        }
        Intent intent = new Intent().setClassName(QQ_PACKAGE, QQ_AGENT)
                .putExtra("client_id", appId).putExtra("scope", scope).putExtra("action", "login");
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        return 0;
    }

    /** A text-and-link share needs a title and a target url; an image share needs "imageLocalUrl". */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (!isSupportSSOLogin(activity)) {
            listener.onError(new UiError(-6, "QQ is not installed", null));
            return;
        }
        boolean image = params.getInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT) == SHARE_TO_QQ_TYPE_IMAGE;
        String[] needed = image ? new String[]{"imageLocalUrl"}
                : new String[]{QQShare.SHARE_TO_QQ_TITLE, QQShare.SHARE_TO_QQ_TARGET_URL};
        for (String key : needed) {
            if (TextUtils.isEmpty(params.getString(key))) {
                listener.onError(new UiError(-6, "share parameter " + key + " is missing", null));
                return;
            }
        }
        Intent intent = new Intent().setClassName(QQ_PACKAGE, QQ_AGENT)
                .putExtras(params).putExtra("client_id", appId).putExtra("action", "shareToQQ");
        activity.startActivityForResult(intent, REQUEST_QQ_SHARE);
    }

    /** Hands QQ's answer to a login or share to the listener; false for any other request. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if ((requestCode != REQUEST_LOGIN && requestCode != REQUEST_QQ_SHARE) || listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        String response = data == null ? null : data.getStringExtra("key_response");
        if (response == null) {
            listener.onError(data == null ? new UiError(-6, "no answer from QQ", null)
                    : new UiError(data.getIntExtra("key_error_code", -6), data.getStringExtra("key_error_msg"),
                    data.getStringExtra("key_error_detail")));
            return true;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (requestCode == REQUEST_LOGIN && json.optInt("ret", -1) == 0 && json.has("access_token")) {
                sessionToken = json.getString("access_token");
                sessionExpiresAt = System.currentTimeMillis() + json.optLong("expires_in") * 1000L;
            }
            listener.onComplete(json);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "answer is not JSON", response));
        }
        return true;
    }
}

/* Stand-in: Weibo SDK, old open API users/show (not served by any registry). Weibo's open-API server
 * can't be reached from this build, so show() reports that to the listener (on the main thread, as the
 * SDK answers later), and the app takes its failure path. */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class UsersAPI {

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
    }

    public void show(long uid, RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onWeiboException(new WeiboException("Weibo open API is not reachable: users/show " + uid)));
    }
}

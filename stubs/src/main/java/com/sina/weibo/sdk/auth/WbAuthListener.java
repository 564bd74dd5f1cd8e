/* Stand-in: Weibo SDK (the served core 11.11.1 loads a native library that can't load on this host). Told how a sign-in ended. */
package com.sina.weibo.sdk.auth;

import com.sina.weibo.sdk.common.UiError;

public interface WbAuthListener {
    void onComplete(Oauth2AccessToken token);

    void onError(UiError error);

    void onCancel();
}

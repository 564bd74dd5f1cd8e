/* Stand-in: Weibo SDK (the served core 11.11.1 loads a native library that can't load on this host). Told how a share ended. */
package com.sina.weibo.sdk.share;

import com.sina.weibo.sdk.common.UiError;

public interface WbShareCallback {
    void onComplete();

    void onError(UiError error);

    void onCancel();
}

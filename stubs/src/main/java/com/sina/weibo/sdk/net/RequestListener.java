/* Stand-in: Weibo SDK, old open-API calls (not served by any registry). Answer to an open-API call. */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}

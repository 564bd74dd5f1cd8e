/* Stand-in: Weibo SDK, old share API (com.sina.weibo.sdk.api.share; not served by any registry, the
 * served io.github.sinaweibosdk:core has only the new API). A share goes to the Weibo app when it is
 * installed (package com.sina.weibo) and its answer comes back to the app's entry activity, whose
 * intent handleWeiboResponse reads (extra "_weibo_resp_errcode": 0 ok, 1 cancel, 2 failed). Without
 * Weibo nothing is sent and sendRequest answers false. */
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new WeiboShareAPI(context.getApplicationContext() != null ? context.getApplicationContext() : context, appKey);
    }
}

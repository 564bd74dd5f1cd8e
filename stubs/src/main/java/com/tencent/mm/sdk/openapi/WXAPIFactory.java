/* Stand-in: WeChat SDK, old package com.tencent.mm.sdk.openapi (not served by any registry). The same
 * API is served as com.tencent.mm.opensdk, which does the work: the old calls are handed on to it. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi(com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, appId, checkSignature));
    }
}

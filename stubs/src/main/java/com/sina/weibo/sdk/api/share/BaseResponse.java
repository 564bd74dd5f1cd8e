/* Stand-in: Weibo SDK, old share API (not served by any registry). The Weibo app's answer:
 * errCode 0 ok, 1 cancelled, 2 failed. */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
}

/* Stand-in: Weibo SDK, old share API (not served by any registry). A request to the Weibo app. */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}

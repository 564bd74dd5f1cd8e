/* Stand-in: WeChat SDK, old package (not served by any registry). A request to WeChat. */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
    public String transaction;
}

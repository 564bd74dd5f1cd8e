/*
 * Route path constant for an SDK provider, implicitly public static final.
 */
package com.gallavan.core.router;

public interface SDKConfig {
    String TaoBaoSDKv4 = "/taobao/sdk/provider/v4";
}

/*
 * Callback through which showTaoBaoLoginOAuth reports the login outcome to its caller.
 */
package com.gallavan.taobaosdkv4;

public interface IAliLoginOperat {
    void onLoginFinished(boolean isSuccess, int code, String message);
}

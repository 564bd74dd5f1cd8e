/* Stand-in: Aliyun one-key login SDK (not served by any registry). Gets TokenRet JSON strings. */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}

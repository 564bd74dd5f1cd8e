/* Stand-in: Weibo SDK, old API (not served by any registry). Why a Weibo call failed. */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}

/* Stand-in: old Weibo "net" SDK (not served by any registry). A failed open-API call, with Weibo's
 * error_code as status code (-1 when there is none). */
package com.weibo.net;

public class WeiboException extends Exception {
    private final int statusCode;

    public WeiboException(String message) {
        this(message, -1);
    }

    public WeiboException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}

/*
 * ApiException subtype that can carry the tag of the request that raised it. Every constructor
 * without a code uses code 0 and an empty message.
 */
package com.gallavan.core.net.response;

import com.gallavan.core.exception.ApiException;

public class LoginException2 extends ApiException {
    private String requestTag;

    public LoginException2(String requestTag) {
        this(0, "");
        this.requestTag = requestTag;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public LoginException2() {
        this(0, "");
    }

    public LoginException2(int code, String msg) {
        super(code, msg);
    }

}

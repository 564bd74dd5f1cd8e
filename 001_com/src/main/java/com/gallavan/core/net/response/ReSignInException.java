/*
 * ApiException subtype that can carry the tag of the request that raised it. Every constructor
 * without a code uses code 0 and an empty message.
 */
package com.gallavan.core.net.response;

import com.gallavan.core.exception.ApiException;

public class ReSignInException extends ApiException {
    private String requestTag;

    public ReSignInException(String requestTag) {
        this(0, "");
        this.requestTag = requestTag;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public ReSignInException() {
        this(0, "");
    }

    public ReSignInException(int code, String msg) {
        super(code, msg);
    }

}

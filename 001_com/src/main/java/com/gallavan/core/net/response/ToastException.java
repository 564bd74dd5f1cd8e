/*
 * ApiException subtype with an optional key that is set after construction. Its constructors
 * forward to ApiException, and getCode returns the inherited code unchanged.
 */
package com.gallavan.core.net.response;

import com.gallavan.core.exception.ApiException;

public class ToastException extends ApiException {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }


    public ToastException(int code, String msg) {
        super(code, msg);
    }

    public ToastException(int code, String msg, String message) {
        super(code, msg, message);
    }

    public ToastException(String message) {
        super(message);
    }

    @Override
    public int getCode() {
        return super.getCode();
    }
}

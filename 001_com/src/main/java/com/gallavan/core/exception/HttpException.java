/*
 * Base checked exception for the HTTP layer. It keeps the constructor message in its own field and
 * returns that field from getMessage.
 */
package com.gallavan.core.exception;

public class HttpException extends Exception {

    private String mMessage;
    public HttpException(String message) {
        super(message);
        mMessage = message;
    }

    public HttpException(String message, Throwable throwable) {
        super(message,throwable);
        mMessage = message;
    }

    /**
     * Subclasses that pass a separate display text still report the constructor message here.
     */
    @Override
    public String getMessage() {
        return mMessage;
    }
}

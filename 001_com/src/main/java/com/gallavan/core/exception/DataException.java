/*
 * A checked HttpException subtype. The no-argument constructor delegates to the one-string form.
 */
package com.gallavan.core.exception;

/**
 * data为空或者是解析失败的异常
 */
public class DataException extends HttpException {

    public DataException(){
        this("");
    }

    public DataException(String message) {
        super(message);
    }

    public DataException(String message, Throwable throwable) {
        super(message,throwable);
    }
}

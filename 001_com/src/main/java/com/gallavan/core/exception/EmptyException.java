package com.gallavan.core.exception;

/**
 * An answer that holds no data; msg is the text to show for it.
 */
public class EmptyException extends Exception {

    private final String msg;

    public EmptyException(String msg) {
        super(msg);
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}

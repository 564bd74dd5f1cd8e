package com.gallavan.core.exception;

/**
 * The server answered with a code other than success; the message is the one it sent.
 */
public class CodeException extends HttpException {

    private final int code;

    public CodeException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

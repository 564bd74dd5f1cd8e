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

    /** Code 1 is the server's success code: the answer carries a message but reports no failure. */
    public boolean isSuccessed() {
        return code == 1;
    }
}

package com.gallavan.core.exception;

/**
 * A request the server (or a check before it) refused, with its code and message.
 */
public class ServerException extends HttpException {

    private final int code;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

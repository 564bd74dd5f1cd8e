/*
 * Checked exception that carries only a detail message, passed straight to Exception.
 */
package com.gallavan.app.Exception;

/**
 * 自定义不继续异常.
 */
public class NotContinueException extends Exception {

    private static final long serialVersionUID = -7041552776001018937L;

    public NotContinueException(String detailMessage) {
        super(detailMessage);
    }

}

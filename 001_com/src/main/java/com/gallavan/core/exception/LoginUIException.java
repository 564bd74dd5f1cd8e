/*
 * Checked exception that carries only a message.
 */
package com.gallavan.core.exception;

public class LoginUIException extends Exception {

    public LoginUIException(String message) {
        super(message);
    }
}

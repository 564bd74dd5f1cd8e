/* Stand-in: JD Kepler SDK (not served by any registry). A parameter too long to attach. */
package com.kepler.jd.sdk.exception;

public class KeplerBufferOverflowException extends Exception {
    public KeplerBufferOverflowException(String message) {
        super(message);
    }
}

/* Stand-in: JD Kepler SDK (not served by any registry). A parameter that can't be attached. */
package com.kepler.jd.sdk.exception;

public class KeplerAttachException extends Exception {
    public KeplerAttachException(String message) {
        super(message);
    }
}

package com.gallavan.core.exception;

import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * Sorts the errors of a request: network failures, timeouts, the server's refusals, captcha
 * (verification) demands and empty answers.
 */
public class CollectionUtils {

    public static boolean isNetworkError(Exception e) {
        if (e instanceof IOException) return true;
        return e instanceof ApiException && ((ApiException) e).getState() == ApiException.State.UNCONNECTION;
    }

    public static boolean isNetError(Exception e) {
        return isNetworkError(e);
    }

    public static boolean isCaptchaError(Exception e) {
        return e instanceof VerificationException;
    }

    public static boolean isVerificationError(Exception e) {
        return isCaptchaError(e);
    }

    /**
     * A request that ran out of time (connect or read).
     */
    public static boolean isTimeoutError(Exception e) {
        return e instanceof InterruptedIOException;
    }

    /**
     * The server's own refusal of the request, with its code (a ServerException).
     */
    public static boolean isServerError(Exception e) {
        return e instanceof ServerException;
    }

    public static boolean isEmpty(Exception e) {
        return e instanceof DataException || e instanceof EmptyException
                || (e instanceof ApiException && ((ApiException) e).getState() == ApiException.State.EMPTY);
    }
}

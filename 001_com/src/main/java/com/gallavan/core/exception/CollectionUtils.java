package com.gallavan.core.exception;

import java.io.IOException;

/**
 * Sorts the errors of a list load: network failures, captcha (verification) demands and empty
 * answers.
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

    public static boolean isEmpty(Exception e) {
        return e instanceof DataException || e instanceof EmptyException
                || (e instanceof ApiException && ((ApiException) e).getState() == ApiException.State.EMPTY);
    }
}

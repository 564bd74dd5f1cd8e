package com.gallavan.core.error;

import com.gallavan.core.exception.ApiException;

import java.io.IOException;

/**
 * Whether a failure is the network's (no connection, timeout, HTTP error) rather than the server's answer.
 */
public class NetworkErrors {
    public static boolean isNetworkError(Throwable error) {
        if (error instanceof ApiException) {
            return ((ApiException) error).getState() == ApiException.State.UNCONNECTION;
        }
        return error instanceof IOException || error instanceof retrofit2.HttpException;
    }
}

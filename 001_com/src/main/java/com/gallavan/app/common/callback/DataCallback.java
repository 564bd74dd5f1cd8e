package com.gallavan.app.common.callback;

/**
 * What a data source hands back for one request: the result, or the failure that stopped it.
 */
public interface DataCallback<T> {
    void onResult(T result);

    void onError(Exception exception);
}

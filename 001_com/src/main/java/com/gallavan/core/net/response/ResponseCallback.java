package com.gallavan.core.net.response;

/**
 * The success side of a request handed to NetWorkClient: onResponse gets the parsed answer, and
 * whatever it throws goes to the request's error side.
 */
public abstract class ResponseCallback<T> extends GWDConsumerResponse<T> {

    public abstract void onResponse(T response) throws Exception;

    @Override
    public void response(T entry) throws Exception {
        onResponse(entry);
    }
}

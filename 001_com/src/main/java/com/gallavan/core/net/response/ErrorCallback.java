package com.gallavan.core.net.response;

/**
 * The error side of a request handed to NetWorkClient: onError gets the failure, network or thrown
 * by the success side.
 */
public abstract class ErrorCallback extends NetWorkError {

    public abstract void onError(Exception error);

    @Override
    public void onFailer(Exception e) {
        onError(e);
    }
}

/*
 * Error consumer that skips ConsumerError's ApiException mapping and hands the raw Throwable to
 * ResponseInterceptor.onError. The result goes to onFailer; accept(ApiException) does nothing.
 */
package com.gallavan.core.net.response;

import com.gallavan.core.exception.ApiException;

public abstract class NetWorkError extends ConsumerError {

    public abstract void onFailer(Exception e);

    @Override
    public void accept(Throwable throwable) throws Exception {
        onFailer(ResponseInterceptor.INSTANCE.onError(throwable));
    }

    @Override
    public void accept(ApiException e) {

    }
}

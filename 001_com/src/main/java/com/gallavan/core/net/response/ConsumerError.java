/*
 * RxJava error consumer that turns any Throwable into an ApiException, passing ApiException
 * through and mapping anything else with NetException.handleException. It then runs the result
 * through ResponseInterceptor.onError before handing it to the subclass.
 */
package com.gallavan.core.net.response;

import com.gallavan.core.exception.ApiException;

import io.reactivex.functions.Consumer;

public abstract class ConsumerError implements Consumer<Throwable> {
    private final static String TAG = ConsumerError.class.getSimpleName();

    public abstract void accept(ApiException e);

    @Override
    public void accept(Throwable throwable) throws Exception {
        ApiException apiException;
        if (throwable instanceof ApiException) {
            apiException = (ApiException) throwable;
        } else {
            apiException = NetException.handleException(throwable);
        }

        accept(ResponseInterceptor.INSTANCE.onError(apiException));
    }
}

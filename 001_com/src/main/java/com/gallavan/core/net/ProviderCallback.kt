package com.gallavan.core.net

class ProviderCallback<T> {

    /**
     * Both callbacks default to no-ops, so results without a handler are dropped.
     */
    var onSuccess: (T) -> Unit = {}
    var onError: (Exception) -> Unit = {}
}

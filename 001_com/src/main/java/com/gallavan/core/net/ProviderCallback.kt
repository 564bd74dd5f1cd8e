package com.gallavan.core.net

class ProviderCallback<T> {

    /**
     * Both callbacks default to no-ops, so results without a handler are dropped.
     */
    var onSuccess: (T) -> Unit = {}
    var onError: (Exception) -> Unit = {}

    /** Sets the success handler; the form the callers' `ProviderCallback<T>.() -> Unit` blocks use. */
    @JvmName("handleSuccess")
    fun setOnSuccess(block: (T) -> Unit) {
        onSuccess = block
    }

    @JvmName("handleError")
    fun setOnError(block: (Exception) -> Unit) {
        onError = block
    }
}

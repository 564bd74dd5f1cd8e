/*
 * Forwards each exception it receives unchanged to the wrapped onError function.
 */
package com.gallavan.app.detail.activity.vm

class ErrorCallbackWrapper(
    private val onError: (Exception) -> Unit
) : (Exception) -> Unit {
    override fun invoke(error: Exception) {
        onError.invoke(error)
    }
}

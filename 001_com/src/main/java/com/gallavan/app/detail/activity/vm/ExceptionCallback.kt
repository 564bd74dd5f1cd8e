/*
 * Passes every received exception straight through to the supplied onError lambda.
 */
package com.gallavan.app.detail.activity.vm

class ExceptionCallback(
    private val onError: (Exception) -> Unit
) : (Exception) -> Unit {
    override fun invoke(error: Exception) {
        onError.invoke(error)
    }
}

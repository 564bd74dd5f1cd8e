/*
 * Hands a received string map to onSuccess when one was given; with a null onSuccess it does
 * nothing.
 */
package com.gallavan.app.detail.activity.vm

class MapSuccessCallback(
    private val onSuccess: ((Map<String, String>) -> Unit)?
) : (Map<String, String>) -> Unit {
    override fun invoke(map: Map<String, String>) {
        onSuccess?.invoke(map)
    }
}

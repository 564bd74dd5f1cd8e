/*
 * Wraps the worth-label click as a no-argument function that forwards to actions.
 */
package com.gallavan.app.detail.compose

internal class WorthLabelClickAction(
    private val actions: SearchInfoActions
) : () -> Unit {

    override fun invoke() {
        actions.onClickWorthLabel()
    }
}

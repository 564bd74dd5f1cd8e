/*
 * Captures snapshots of a ConstraintLayout scope's constraints: the first call fills both the
 * start and end states, and every later call sends the snapshot to a channel instead.
 */
package com.gallavan.app.detail.compose

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

private class ConstraintSetCapture(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        val cs = RawConstraintSet(scope.containerObject.clone())
        // Once both sets exist, further snapshots go through the channel
        if (start.value != null && end.value != null) {
            // trySend does not suspend and its result is ignored, so a snapshot the channel does
            // not accept is dropped.
            channel.trySend(cs)
        } else {
            // Both states get the same snapshot instance, so only the first call lands here.
            start.value = cs
            end.value = start.value
        }
    }
}

/*
 * Snapshots the scope's constraint container as a RawConstraintSet per call; the first call seeds
 * start and end, and later calls pass the snapshot to the channel.
 */
package com.gallavan.app.detail.compose

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class ConstraintSetSnapshotAction(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {

    override fun invoke() {
        val rawConstraintSet = RawConstraintSet(scope.containerObject.clone())
        if (start.value != null && end.value != null) {
            // trySend does not suspend, so invoke can stay a plain callback.
            channel.trySend(rawConstraintSet)
            return
        }

        start.value = rawConstraintSet
        end.value = start.value
    }
}

/*
 * Runs the same snapshot step as the rebate content's SideEffect, as a plain function: it wraps
 * the scope's container in a RawConstraintSet and either seeds both states or sends the set.
 */
package com.gallavan.app.detail.compose

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

// 首次组合时记录 start/end,之后把新的约束集发送到 channel
internal class SameLowerLayoutSync(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
): Function0<Unit>{
    override fun invoke() {
        with(RawConstraintSet(scope.containerObject.clone())) {
            if (start.value == null || end.value == null) {
                start.value = this
                end.value = start.value
                return
            }
            // trySend does not suspend, so this can run outside a coroutine; a full or closed
            // channel drops the set.
            channel.trySend(this)
        }
    }
}

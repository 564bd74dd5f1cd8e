/*
 * Each time it is invoked, it copies the layout scope's container into a RawConstraintSet and
 * sends that copy to one of two places, depending on the two stored states.
 */
package com.gallavan.app.detail.compose

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class CouponConstraintAction constructor(val scope: ConstraintLayoutScope,
                                         val start: MutableState<RawConstraintSet?>,
                                         val end: MutableState<RawConstraintSet?>,
                                         val channel: Channel<RawConstraintSet>) : () -> Unit {
    override fun invoke() {
        val set = RawConstraintSet(scope.containerObject.clone())
        // While either state is null, the copy fills both states, so start and end match. After
        // that, each copy goes to the channel through trySend, which returns without suspending.
        if (start.value != null && end.value != null) {
            channel.trySend(set)
        } else {
            start.value = set
            end.value = start.value
        }
    }
}

/*
 * Marks one-off events for this screen; it defines no event types.
 */
package com.gallavan.app.hjxb

import com.gallavan.core.mvi.MviSingleEvent

sealed interface HJXBSingleEvent: MviSingleEvent {
}

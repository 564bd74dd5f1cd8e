/*
 * Sealed marker type that ties proxy one-shot events to the MVI single-event contract.
 */
package com.gallavan.app.proxy

import com.gallavan.core.mvi.MviSingleEvent

sealed interface ProxySingleEvent : MviSingleEvent

/*
 * Holds the loading and finish flags plus the result; Inital starts loading and unfinished, with
 * the Inital result.
 */
package com.gallavan.app.proxy

import com.gallavan.core.mvi.IUIState

data class ProxyUIState(val isLoading: Boolean, val finishPage: Boolean, val resultUIState: ProxyIntentResultUIState) :
    IUIState {
    companion object {
        val Inital = ProxyUIState(true, false, ProxyIntentResultUIState.Inital)
    }
}

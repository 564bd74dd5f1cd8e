/*
 * Combines list state, state-page state and optional tabs into one immutable screen state.
 */
package com.gallavan.app.hjxb

import com.gallavan.core.model.FilterItem
import com.gallavan.core.mvi.IUIState

data class HJXBUIState(
    val listUIState: ListUIState,
    val statePageUIState: StatePageUIState,
    val tabs: FilterItem?,
): IUIState {
    companion object {
        /**
         * Starting state: list not loaded, state page showing loading, and no tabs.
         */
        val initial = HJXBUIState(
            listUIState = ListUIState.Initial,
            statePageUIState = StatePageUIState.Loading,
            tabs = null
        )
    }
}

/*
 * Lists the fixed display states of a page: loading, hidden, initial, empty or network error.
 */
package com.gallavan.app.hjxb

sealed interface  StatePageUIState {

    data object Loading : StatePageUIState

    data object Hide : StatePageUIState

    data object Initial : StatePageUIState

    data object Empty : StatePageUIState

    data object NetError : StatePageUIState
}

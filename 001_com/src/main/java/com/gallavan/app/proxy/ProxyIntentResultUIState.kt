/*
 * Closed set of proxy results: a starting state and the home default page.
 */
package com.gallavan.app.proxy

sealed interface ProxyIntentResultUIState {

    data object Inital : ProxyIntentResultUIState

    data object DefaultPageOfHome : ProxyIntentResultUIState
}

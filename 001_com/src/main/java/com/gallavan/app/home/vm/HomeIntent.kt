/*
 * Lists the two home-screen actions that HomeViewModel receives and handles.
 */
package com.gallavan.app.home.vm

sealed interface HomeIntent {
    object CheckGoodReputation : HomeIntent
    object CloseGoodReputation : HomeIntent
}

/*
 * The view model logs intents unless _canLog returns false.
 */
package com.gallavan.core.mvi

interface IIntent {

    fun _canLog(): Boolean {
        return true
    }

}

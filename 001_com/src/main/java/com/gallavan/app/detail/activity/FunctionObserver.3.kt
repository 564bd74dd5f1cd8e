/*
 * Wraps a plain function as a LiveData Observer and hands each emitted value to it.
 */
package com.gallavan.app.detail.activity

import androidx.lifecycle.Observer

class FunctionObserver(
    private val function: (t: Any?) -> Unit
) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        function(t)
    }

    // Observers wrapping the same function are treated as equal
    override fun equals(other: Any?): Boolean {
        return other is FunctionObserver && function == other.function
    }

    /**
     * Hashes only the wrapped function, which keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }
}

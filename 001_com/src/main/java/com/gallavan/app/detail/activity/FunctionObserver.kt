/*
 * Wraps a plain function as a LiveData Observer and passes each emitted value straight to it.
 * Equality and hash depend only on the wrapped function instance, so a new wrapper around the same
 * lambda matches an earlier one in equality-based lookups.
 */
package com.gallavan.app.detail.activity

import androidx.lifecycle.Observer

class FunctionObserver(val function: (Any?) -> Unit): Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }

    // Two observers wrapping the same function are equal
    override fun equals(other: Any?): Boolean {
        return other is FunctionObserver && function == other.function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}

/*
 * Adapts a Kotlin function into a LiveData Observer that passes each changed value straight to it.
 */
package com.gallavan.app.detail.activity

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

private class FunctionObserver<E>(val function: (E)->Unit) : Observer<E>, FunctionAdapter{
    override val functionDelegate: Function<*>
        get() = function

    override fun equals(other: Any?): Boolean {
        // Equal only to an Observer that is also a FunctionAdapter wrapping an equal function, and
        // hashCode uses the same delegate, so the two agree.
        return if (other !is Observer<*> || other !is FunctionAdapter) false else (functionDelegate == other.functionDelegate)
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(value: E) {
        function(value)
    }
}

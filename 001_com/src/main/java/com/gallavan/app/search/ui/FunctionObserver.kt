/*
 * Lets a Kotlin function act as a LiveData observer. Two wrappers built around the same function
 * instance compare equal and share a hash, so a new wrapper can match one already registered.
 */
package com.gallavan.app.search.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Wraps a function as a LiveData observer; equality is based on the wrapped function
private class FunctionObserver(private val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // Any observer that implements FunctionAdapter can match, not only this class.
        return if ((other is Observer<*>) && (other is FunctionAdapter)) {
            this.getFunctionDelegate() == other.getFunctionDelegate()
        } else false

    }

    override fun hashCode(): Int {
        return this.getFunctionDelegate().hashCode()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

}

/*
 * Wraps a function as a LiveData Observer whose equality and hash code follow the wrapped
 * function.
 */
package com.gallavan.app.detail.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * 将函数适配为 Observer【按 function 比较相等】
 */
private class ObserverFunctionAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Adapters wrapping the same function are equal even as distinct instances; other must also be
     * an Observer.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
                this.functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int = this.functionDelegate.hashCode()

    override val functionDelegate: Function<*>
        get() = function
}

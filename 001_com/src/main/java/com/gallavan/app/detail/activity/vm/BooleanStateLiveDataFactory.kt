/*
 * Each invocation returns a fresh MutableLiveData<Boolean> with no value set yet.
 */
package com.gallavan.app.detail.activity.vm

import androidx.lifecycle.MutableLiveData

object BooleanStateLiveDataFactory : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}

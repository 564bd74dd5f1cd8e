/*
 * Builds a new MutableLiveData for an Exception, with no value set, on every invocation.
 */
package com.gallavan.app.detail.activity.vm

import androidx.lifecycle.MutableLiveData

object ExceptionLiveDataFactory : () -> MutableLiveData<Exception> {
    override fun invoke(): MutableLiveData<Exception> = MutableLiveData()
}

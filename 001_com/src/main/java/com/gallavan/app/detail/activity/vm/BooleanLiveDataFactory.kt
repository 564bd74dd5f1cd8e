/*
 * Creates a new, empty MutableLiveData<Boolean> each time it is invoked.
 */
package com.gallavan.app.detail.activity.vm

import androidx.lifecycle.MutableLiveData

object BooleanLiveDataFactory : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}

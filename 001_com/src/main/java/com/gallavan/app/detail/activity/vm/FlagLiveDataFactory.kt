/*
 * Supplies a new, empty MutableLiveData<Boolean> with no value set each time it is invoked.
 */
package com.gallavan.app.detail.activity.vm

import androidx.lifecycle.MutableLiveData

private object FlagLiveDataFactory: (() -> MutableLiveData<Boolean>) {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData<Boolean>()
    }
}

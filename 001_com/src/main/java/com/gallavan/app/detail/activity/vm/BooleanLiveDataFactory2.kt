/*
 * Singleton factory returning a new, empty MutableLiveData<Boolean>, whose value stays null until
 * set, on every call.
 */
package com.gallavan.app.detail.activity.vm

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.functions.Function0

object BooleanLiveDataFactory2 : Function0<MutableLiveData<Boolean>>  {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }
}

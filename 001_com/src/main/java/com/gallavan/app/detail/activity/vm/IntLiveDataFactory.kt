/*
 * Singleton factory returning a new MutableLiveData<Int> per call, with no value until one is set.
 */
package com.gallavan.app.detail.activity.vm

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.functions.Function0

object IntLiveDataFactory : Function0<MutableLiveData<Int>> {
    override fun invoke(): MutableLiveData<Int> {
        return MutableLiveData<Int>()
    }
}

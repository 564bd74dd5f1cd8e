/*
 * Returns a new MutableLiveData<Product> holding no value on every invocation.
 */
package com.gallavan.app.detail.activity.vm

import androidx.lifecycle.MutableLiveData
import com.gallavan.app.enty.Product

object ProductStateLiveDataFactory : () -> MutableLiveData<Product> {
    override fun invoke(): MutableLiveData<Product> = MutableLiveData()
}

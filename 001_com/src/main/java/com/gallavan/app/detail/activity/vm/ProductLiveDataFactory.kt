/*
 * Returns a newly created MutableLiveData<Product> with no initial value on every invocation.
 */
package com.gallavan.app.detail.activity.vm

import androidx.lifecycle.MutableLiveData
import com.gallavan.app.enty.Product

object ProductLiveDataFactory : () -> MutableLiveData<Product> {
    override fun invoke(): MutableLiveData<Product> = MutableLiveData()
}

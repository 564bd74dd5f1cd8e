/*
 * Supplies a new, empty MutableLiveData<Product> with no value set each time it is invoked.
 */
package com.gallavan.app.detail.activity.vm

import androidx.lifecycle.MutableLiveData
import com.gallavan.app.enty.Product

private object ProductLiveDataFactory2 : (() -> MutableLiveData<Product>) {
    override fun invoke(): MutableLiveData<Product> {
        return MutableLiveData<Product>()
    }
}

/*
 * Supplies a fresh, empty MutableLiveData<Product> per call, so each caller gets its own instance.
 */
package com.gallavan.app.detail.activity.vm

import androidx.lifecycle.MutableLiveData
import com.gallavan.app.enty.Product

object ProductDetailLiveDataFactory : () -> MutableLiveData<Product> {
    override fun invoke(): MutableLiveData<Product> = MutableLiveData<Product>()
}

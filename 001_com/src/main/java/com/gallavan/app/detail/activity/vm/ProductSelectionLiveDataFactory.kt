/*
 * Each call yields a separate, empty MutableLiveData<Product>, so no holder shares state with
 * another.
 */
package com.gallavan.app.detail.activity.vm

import androidx.lifecycle.MutableLiveData
import com.gallavan.app.enty.Product

object ProductSelectionLiveDataFactory : () -> MutableLiveData<Product> {
    override fun invoke(): MutableLiveData<Product> = MutableLiveData<Product>()
}

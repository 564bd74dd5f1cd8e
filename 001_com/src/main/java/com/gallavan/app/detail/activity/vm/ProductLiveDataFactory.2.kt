/*
 * Singleton factory creating a new MutableLiveData<Product> per call; observers get nothing until
 * a product is set.
 */
package com.gallavan.app.detail.activity.vm

import androidx.lifecycle.MutableLiveData
import com.gallavan.app.enty.Product
import kotlin.jvm.functions.Function0

object ProductLiveDataFactory : Function0<MutableLiveData<Product>>{
    override fun invoke(): MutableLiveData<Product> {
        return MutableLiveData<Product>()
    }
}

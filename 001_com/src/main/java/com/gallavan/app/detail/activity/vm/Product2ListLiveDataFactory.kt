package com.gallavan.app.detail.activity.vm

import androidx.lifecycle.MutableLiveData
import com.gallavan.app.enty.Product2
import kotlin.jvm.functions.Function0

/**
 * Each call returns a new holder; the list type is nullable and the value starts null.
 */
object Product2ListLiveDataFactory : Function0<MutableLiveData<ArrayList<Product2>?>>  {
    override fun invoke(): MutableLiveData<ArrayList<Product2>?> {
        return MutableLiveData()
    }
}

package com.gallavan.app.detail.activity.vm

import androidx.lifecycle.MutableLiveData
import com.gallavan.app.enty.Product2

/**
 * Each call returns a new, unset MutableLiveData, so no two holders share one.
 */
private object PositionProductLiveDataFactory: (() -> MutableLiveData<Triple<Int, Int, Product2>>) {
    override fun invoke(): MutableLiveData<Triple<Int, Int, Product2>> {
        return MutableLiveData<Triple<Int, Int, Product2>>()
    }
}

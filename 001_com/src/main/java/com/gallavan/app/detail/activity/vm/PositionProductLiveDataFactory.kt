/*
 * Supplies a new, empty MutableLiveData holding a Triple of two Ints and a QWProduct; each
 * invocation returns a separate instance with no value set.
 */
package com.gallavan.app.detail.activity.vm

import androidx.lifecycle.MutableLiveData
import com.gallavan.app.enty.QWProduct

private object PositionProductLiveDataFactory: (() -> MutableLiveData<Triple<Int, Int, QWProduct>>) {
    override fun invoke(): MutableLiveData<Triple<Int, Int, QWProduct>> {
        return MutableLiveData<Triple<Int, Int, QWProduct>>()
    }
}

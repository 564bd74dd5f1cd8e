package com.gallavan.app.detail.activity.vm

import androidx.lifecycle.MutableLiveData
import com.gallavan.app.enty.QWProduct

/**
 * Each call returns a new, unset MutableLiveData, so no two holders share one.
 */
private object SelectedProductLiveDataFactory : (() -> MutableLiveData<QWProduct>) {
    override fun invoke(): MutableLiveData<QWProduct> {
        return MutableLiveData<QWProduct>()
    }
}

/*
 * Singleton factory returning a new, value-less MutableLiveData<SameSimilarData> per call, so each
 * caller gets its own holder for same and similar product data.
 */
package com.gallavan.app.detail.activity.vm

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.functions.Function0

/**
 * 相似数据
 */
object SameSimilarLiveDataFactory : Function0<MutableLiveData<SameSimilarData>> {
    override fun invoke(): MutableLiveData<SameSimilarData> {
        return MutableLiveData<SameSimilarData>()
    }
}

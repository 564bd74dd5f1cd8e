/*
 * Singleton factory creating a fresh MutableLiveData<SameSimilarData> per call; no initial value
 * is set, so readers see null first.
 */
package com.gallavan.app.detail.activity.vm

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.functions.Function0

object FilterStateLiveDataFactory : Function0<MutableLiveData<SameSimilarData>> {
    override fun invoke(): MutableLiveData<SameSimilarData> {
        return MutableLiveData<SameSimilarData>()
    }
}

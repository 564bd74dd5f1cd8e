/*
 * Supplies a new, empty MutableLiveData<SameSimilarData> with no value set each time it is
 * invoked.
 */
package com.gallavan.app.detail.activity.vm

import androidx.lifecycle.MutableLiveData

private object ListInfoLiveDataFactory : (() -> MutableLiveData<SameSimilarData>) {
    override fun invoke(): MutableLiveData<SameSimilarData> {
        return MutableLiveData<SameSimilarData>()
    }
}

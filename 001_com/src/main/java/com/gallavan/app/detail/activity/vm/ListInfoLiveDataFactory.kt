package com.gallavan.app.detail.activity.vm

import androidx.lifecycle.MutableLiveData

/**
 * Each call returns a new, unset MutableLiveData, so no two holders share one.
 */
private object ListInfoLiveDataFactory : (() -> MutableLiveData<MemberInfo>) {
    override fun invoke(): MutableLiveData<MemberInfo> {
        return MutableLiveData<MemberInfo>()
    }
}

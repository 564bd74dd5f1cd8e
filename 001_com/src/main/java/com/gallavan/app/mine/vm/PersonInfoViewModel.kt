/*
 * Holds the account-cancellation result and its failure exception as lazily created LiveData for
 * the personal-info screen to observe.
 */
package com.gallavan.app.mine.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PersonInfoViewModel : ViewModel() {

    private val TAG = "PersonInfoViewModel"

    /**
     * 注销账号结果
     */
    val accountDisposeLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * 注销账号失败提示
     */
    val accountDisposeErrorLiveData by lazy {
        MutableLiveData<Exception>()
    }
}

/*
 * Singleton factory giving a new MutableLiveData that holds a nullable QWProduct list on each
 * call; its value starts null.
 */
package com.gallavan.app.detail.activity.vm

import androidx.lifecycle.MutableLiveData
import com.gallavan.app.enty.QWProduct
import kotlin.jvm.functions.Function0

object Product2ListLiveDataFactory : Function0<MutableLiveData<ArrayList<QWProduct>?>>  {
    override fun invoke(): MutableLiveData<ArrayList<QWProduct>?> {
        return MutableLiveData()
    }
}

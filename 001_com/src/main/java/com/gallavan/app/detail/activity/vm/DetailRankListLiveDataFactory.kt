/*
 * Singleton factory that creates a new MutableLiveData for a nullable RelateRank list on each
 * call; the holder's value starts null.
 */
package com.gallavan.app.detail.activity.vm

import androidx.lifecycle.MutableLiveData
import com.gallavan.app.enty.RelateRank
import kotlin.jvm.functions.Function0

object DetailRankListLiveDataFactory : Function0<MutableLiveData<ArrayList<RelateRank>?>>  {
    override fun invoke(): MutableLiveData<ArrayList<RelateRank>?> {
        return MutableLiveData()
    }
}

package com.gallavan.app.detail.activity.vm

import androidx.lifecycle.MutableLiveData
import com.gallavan.app.enty.DetailRank
import kotlin.jvm.functions.Function0

/**
 * Each call builds a new holder with no value, so observers get nothing until a list is set.
 */
object DetailRankListLiveDataFactory : Function0<MutableLiveData<ArrayList<DetailRank>?>>  {
    override fun invoke(): MutableLiveData<ArrayList<DetailRank>?> {
        return MutableLiveData()
    }
}

package com.gallavan.app.detail.activity.vm

import com.gallavan.app.enty.ZDMProduct

/**
 * States of ZDMProductViewModel's promotion list.
 */
sealed interface ZDMDetailUIState {

    object INIT : ZDMDetailUIState

    /** A loaded page; isRefresh when it is the first page. */
    data class DataLoadData(val isRefresh: Boolean, val list: ArrayList<ZDMProduct>) : ZDMDetailUIState

    /** A page that failed to load; isRefresh when it was the first page. */
    data class DataLoadDataException(val isRefresh: Boolean, val exception: Exception) : ZDMDetailUIState
}

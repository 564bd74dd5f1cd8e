/*
 * Describes the outcome of loading products: a fetched page, a failure, or nothing yet.
 */
package com.gallavan.app.hjxb

import com.gallavan.app.enty.HJXBProduct

import java.util.ArrayList

sealed interface ListUIState {

    /**
     * Because data class equality includes time, two results with identical lists but different
     * times compare unequal.
     */
    data class ProductListGetDone(val isFirstPage: Boolean, val list: ArrayList<HJXBProduct>, val time: Long): ListUIState

    data class ProductListGetFailed(val isFirstPage: Boolean, val exception: Exception, val time: Long): ListUIState

    data object Initial: ListUIState
}

/*
 * Defines the sealed set of requests for the detail flow, so a when over DetailIntent can cover
 * every case. Each data class carries the inputs one request needs.
 */
package com.gallavan.app.detail.activity.vm

import android.view.View

import androidx.fragment.app.FragmentActivity

import com.gallavan.app.enty.Product

sealed interface DetailIntent {

    /**
     * Both id and product are nullable, so a request may carry either one, or neither.
     */
    data class RequestProductInfo(
        val id: String?,
        val product: Product?
    ): DetailIntent

    data class RequestSameImages(
        val product: Product
    ): DetailIntent

    data class RequestDetailBanner(val siteId: Int?) : DetailIntent

    data class AIPriceForecast(
        val activity: FragmentActivity,
        val view: View,
        val product: Product,
    ) : DetailIntent

    data class CheckQWSearchTitleTab(val product: Product?) : DetailIntent

    /**
     * Carries no data, so one shared object serves every toggle.
     */
    object ToggleQWSearchTitleTab : DetailIntent
}

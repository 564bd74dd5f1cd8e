/*
 * Waits 50 ms, then sends the activity's view model an AI price forecast intent for the given
 * layout and the current product, which must be non-null.
 */
package com.gallavan.app.detail.activity

import com.gallavan.app.detail.activity.view.PriceHistoryTrendLayout
import com.gallavan.app.detail.activity.vm.DetailIntent
import kotlinx.coroutines.delay

suspend fun analyzeLayoutClickAI(activity: ProductDetailBaseActivity<*>, layout:PriceHistoryTrendLayout){
    delay(50)
    activity.productViewModel?.sendIntent(DetailIntent.AIPriceForecast(activity,layout,activity.product!!))
}

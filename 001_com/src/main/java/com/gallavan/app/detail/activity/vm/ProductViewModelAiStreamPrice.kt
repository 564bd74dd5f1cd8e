/*
 * Fetches a streamed AI price forecast for a product and keeps the response body on the view
 * model. Once the stream opens, it hides the loading layout, shows the forecast dialog and parses
 * the stream on the IO dispatcher.
 */
package com.gallavan.app.detail.activity.vm

import android.util.Log

import com.gallavan.app.enty.Product
import com.gallavan.core.net.NetWorkManager

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 请求 AI 流式价格预测并在 IO 线程解析响应。
 */
internal suspend fun ProductViewModel.requestAiStreamPrice(
    product: Product,
    period: Int?,
    trend: Int?,
    base64: String
) {
    try {
        // The first non-null price is sent, in this order: promotion, after-coupon, regular,
        // original.
        val price = product.promotionPrice ?: product.afterCouponPriceKaKaKu
        ?: product.price ?: product.originalPrice
        responseBody = NetWorkManager.Build()
            .needSign(true)
            .builder()
            .create(ProductViewModel.AIApi::class.java)
            .requestAIStreamPrice(product.id, price, product.title, period, trend, base64)
        val byteStream = responseBody?.byteStream()
        loadingLayoutLiveData.postValue(false)
        // With no stream, the dialog never opens and nothing is parsed, though loading is already
        // hidden.
        byteStream?.let {
            aiPirceForecastDialogShowLiveData.postValue(true)
            withContext(Dispatchers.IO) {
                operatAIPriceStreamResult(it)
            }
        }
    } catch (e: CancellationException) {
        Log.d(TAG, "requestAIStreamPrice: ${e.message}")
    } catch (e: Exception) {
        Log.d(TAG, "requestAIStreamPrice: ${e.message}")
        loadingLayoutLiveData.postValue(false)
    }
}

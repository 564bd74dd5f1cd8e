/*
 * Unwraps a response into a ZDMPromo and passes it to callback.
 */
package com.gallavan.app.detail.arouter

import com.gallavan.app.enty.ZDMPromo
import com.gallavan.core.exception.DataException
import com.gallavan.core.net.response.GWDConsumerResponse
import com.gallavan.core.net.response.GWDTResponse

/**
 * zdm 的商品详情
 */
class ZdmPromoSuccessCallback: GWDConsumerResponse<GWDTResponse<ZDMPromoDataResponse>> {

    private var callback: ((ZDMPromo?) -> Unit)

    constructor(callback: (ZDMPromo?) -> Unit) {
        this.callback = callback
    }

    override fun response(t: GWDTResponse<ZDMPromoDataResponse>?) {
        // callback gets a non-null promo only when the response, its data and its detail all
        // exist. Otherwise DataException is thrown and callback is not called.
        t?.data?.toZDMPromo()?.let {
            callback(it)
            return
        }
        throw DataException()
    }
}

/*
 * Requests a rebate link conversion over HTTP and hands the result to callbacks. The provider
 * method builds a Retrofit proxy of Api, sends the three query values, and passes the Observable
 * to NetWorkClient. The reply is read as TransformResponse, copied into a Transform, checked, and
 * reported through onSuccess or, on a network failure, onError.
 */
package com.gallavan.app.provider

import com.gallavan.app.enty.Transform
import com.gallavan.core.exception.DataException
import com.gallavan.core.net.NetWorkClient
import com.gallavan.core.net.NetWorkManager
import com.gallavan.core.net.response.GWDConsumerResponse
import com.gallavan.core.net.response.GWDTResponse
import com.gallavan.core.net.response.NetWorkError
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

class RebateTransformProvider {

    fun rebateTransformOfCouponRebateV2(dpId: String?, p: String?, remsg: String?, onSuccess: (transform: Transform, isMatch: Boolean) -> Unit, onError: (e: Exception) -> Unit) {
        val observable: Observable<TransformResponse> = NetWorkManager.Build().builder().create(Api::class.java)
                .rebateRedirect(dpId, p, remsg)
        NetWorkClient.getInstance().call(observable, object : GWDConsumerResponse<TransformResponse>() {
            override fun response(t: TransformResponse?) {
                // A null reply throws here; toTransform itself always returns a Transform, so the
                // elvis only covers a null t.
                val transform = t?.toTransform() ?: throw DataException()
                // code 0 means the link conversion failed
                if (t.code == 0) {
                    throw DataException("转链失败")
                }
                if (transform.isEmpty()) {
                    throw DataException()
                }
                // Elvis binds tighter than ==, so this is (t.code ?: 0) == 1. A code of 1 gives
                // isMatch true, while 2 or null gives false.
                onSuccess.invoke(transform, t.code ?: 0 == 1)
            }
        }, object : NetWorkError() {
            override fun onFailer(e: java.lang.Exception?) {
                // When the failure carries no exception, onError is not called.
                e?.run { onError(this) }
            }
        })
    }

    private interface Api {
        @GET("app/v2/RebateRedirect")
        fun rebateRedirect(@Query("dp_id") dpId: String?, @Query("p") p: String?, @Query("remsg") remsg: String?): Observable<TransformResponse>
    }

    /**
     * The code checked above comes from GWDTResponse; the other fields are copied one-for-one by
     * toTransform.
     */
    class TransformResponse : GWDTResponse<Any?>() {
        val link: String? = null
        val deeplink: String? = null
        val auth_url: String? = null
        val _pid: String? = null
        val mpurl: MPUrlResponse? = null

        class MPUrlResponse {
            val appid: String? = null
            val path: String? = null

            fun toMPUrl(): Transform.MPUrl {
                val mpUrl = Transform.MPUrl()
                mpUrl.appId = this.appid
                mpUrl.path = this.path
                return mpUrl
            }

        }

        /**
         * A Transform is built even when every field is null, so the caller's isEmpty check
         * decides whether it is usable.
         */
        fun toTransform(): Transform? {
            val transform = Transform()
            transform.link = this.link
            transform.deeplink = this.deeplink
            transform.authUrl = this.auth_url
            transform.pid = this._pid
            // mpUrl stays null when the reply has no mpurl object.
            transform.mpUrl = this.mpurl?.toMPUrl()
            return transform
        }
    }
}

/*
 * Asks the server, through a signed GET request, whether a piece of text is valid and passes the
 * answer to a callback. A network failure reports false, while a reply without data throws
 * DataException inside the response handler instead of calling back.
 */
package com.gallavan.app.common.util

import com.gallavan.core.exception.DataException
import com.gallavan.core.net.NetWorkClient
import com.gallavan.core.net.NetWorkManager
import com.gallavan.core.net.response.GWDConsumerResponse
import com.gallavan.core.net.response.GWDTResponse
import com.gallavan.core.net.response.NetWorkError
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

class TitleFeature {

    fun textParse(text: String, onFinished: (Boolean) -> Unit) {
        NetWorkClient.getInstance().call(
            NetWorkManager.Build()
                .needSign(true)
                .builder()
                .create(Api::class.java)
                .textParse(text),
            object : GWDConsumerResponse<GWDTResponse<TextParseResponse>>() {
                override fun response(t: GWDTResponse<TextParseResponse>) {
                    onFinished(t.data?.valid ?: throw DataException())
                }
            },
            object : NetWorkError() {
                // Any failure on the network side is reported as false, the same as an invalid
                // text.
                override fun onFailer(e: Exception) {
                    onFinished(false)
                }
            }
        )
    }

    /**
     * NetWorkManager builds this Retrofit interface anew on each call; the text is sent in the
     * query parameter tle.
     */
    private interface Api {

        @GET("app/TextParse")
        fun textParse(@Query("tle") text: String): Observable<GWDTResponse<TextParseResponse>>
    }

    class TextParseResponse {
        val valid: Boolean = false
    }
}

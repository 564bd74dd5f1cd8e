/*
 * Resolves a shared product link into a UrlProduct through a loop the server drives. request sends
 * a signed GET to app/ProductPopup. If the reply names an http api, requestFromApi fetches that
 * address with the reply's headers and hands the fetched body and headers to post, which sends
 * them in a signed POST to the same path. Each POST reply either names another api, which repeats
 * requestFromApi and post, or ends the loop by passing toProduct() to the callback. Network
 * failures reported by these calls reach the same callback as (null, exception).
 */
package com.gallavan.app.detail.provider

import com.gallavan.app.enty.Market
import com.gallavan.app.enty.UrlProduct
import com.gallavan.core.exception.DataException
import com.gallavan.core.net.NetWorkClient
import com.gallavan.core.net.NetWorkListener
import com.gallavan.core.net.NetWorkManager
import com.gallavan.core.net.response.ConsumerError
import com.gallavan.core.net.response.GWDConsumerResponse
import com.gallavan.core.net.response.NetWorkError
import com.gallavan.core.util.RegexUtil
import com.gallavan.router.search.ISearchService
import com.dalrarix.router.GoRouter

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import org.json.JSONException
import org.json.JSONObject

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

class ProductInfoOfCopyUrlProvider {


    // 请求分享产品的信息
    fun request(
        requestTag: String?,     //请求标签
        dpId: String?,
        url: String?,
        scene: String?,          //场景
        requestWorth:Boolean = false,
        commons: HashMap<String, String> = HashMap(), //公共请求参数
        callback: (product: UrlProduct?, throwable: Exception?) -> Unit,
    ): Disposable {
        // Put order decides overrides: commons come after dp_id, url and isfull and can replace
        // them, while scene and extra are put last and win over commons.
        val infos = HashMap<String, String>(2)
        if (!dpId.isNullOrEmpty()) {
            infos.put("dp_id", dpId)
        }
        if (!url.isNullOrEmpty()) {
            infos.put("url", url)
        }
        // The search service is looked up at run time. If it is absent, pair is null and isfull is
        // not sent; only a second value of "370" adds it.
        val pair = (GoRouter.getInstance()
            .getService(ISearchService::class.java) as? ISearchService)
            ?.containsUrlWithMarket(url ?: "")
        if ("370" == pair?.second) {
            infos.put("isfull", "1")
        }
        if (!commons.isNullOrEmpty()) {
            infos.putAll(commons)
        }
        if (!scene.isNullOrEmpty()) {
            infos.put("scene", scene)
        }
        if(requestWorth){
            infos["extra"] = "1"
        }

        // Signing is switched on here and for the POST in post, and both calls are built through
        // the same private Api interface.
        val observable = NetWorkManager.Build()
            .needSign(true)
            .builder().create(Api::class.java)
            .getProductPopup(infos)

        val onError: ConsumerError = object : NetWorkError() {
            override fun onFailer(e: Exception) {
                callback(null, e)
            }
        }

        // The returned Disposable belongs to this GET call; requestFromApi and post start their
        // calls without returning a handle.
        return NetWorkClient.getInstance()
            .tag(requestTag)
            .call(observable, object :
                GWDConsumerResponse<ProductPopupResponse>(
                    requestTag, observable, onError
                ) {
                override fun response(response: ProductPopupResponse?) {
                    if (response == null) {
                        // An absent reply throws DataException inside the consumer, and callback
                        // is not called from this branch.
                        throw DataException("没有返回数据");
                    }
                    if (response.isSupportApi()){
                        // 使用特殊请求方法
                        val userInfo = HashMap<String, String>()
                        if (!scene.isNullOrEmpty()){
                            userInfo["scene"] = scene
                        }
                        response.data?.let {
                            it.url?.let { it1 ->
                                userInfo.put("url", it1)
                            }
                        }
                        response.data?.let {
                            it.step?.let { it1 ->
                                userInfo.put("step", it1)
                            }
                        }
                        val api = response.data?.api!!
                        requestFromApi(
                            api,
                            response.headers() ?: HashMap(),
                            userInfo,
                            commons,
                            response.data?.append_header,
                            callback
                        )
                    } else {
                        // 结果直接返回
                        callback(response.toProduct(), null)
                    }
                }

                }, onError
            )
    }

    // 使用第三方的参数请求产品信息
    internal fun requestFromApi(
        api: String,                             // 目标接口
        headers: HashMap<String, String> = HashMap(),   // 目标 Headers
        infos: HashMap<String, String> = HashMap(),    // 目标 Post 参数
        commons: HashMap<String, String> = HashMap(),
        appendHeader:Int? = null,
        callback: (product: UrlProduct?, throwable: Exception?) -> Unit,
    ) {
        // Fetches the third-party address with the headers built from api_opts. The String body
        // and the response headers arrive in onSuccess.
        NetWorkClient.getInstance().tag(api).call(api, headers, false, object : NetWorkListener<String> {
            override fun onSuccess(body: String?, headers: MutableMap<String, String>?) {
                // Response headers are folded into one JSON object. A JSONException ends the loop
                // but keeps the keys already added, and a null map leaves "{}".
                val headerJson = JSONObject()
                headers?.let {
                    try {
                        for (key in it.keys) {
                            headerJson.put(key, it.getValue(key))
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                val headerjsonStr=headerJson.toString()


                // 使用请求结果继续请求
                val userInfo = HashMap<String, String>()
                // The header JSON is sent only when the reply set append_header to 1, and a null
                // or empty body is left out.
                if (appendHeader==1){
                    userInfo["header"] = headerjsonStr;
                }
                if (!body.isNullOrEmpty()){
                    userInfo["body"] = body;
                }



                // The arguments cross over here. infos fills post's userInfo parameter and becomes
                // query parameters, while this map with body and header fills formParams and is
                // sent as form fields.
                this@ProductInfoOfCopyUrlProvider.post(
                    infos,
                    userInfo,
                    commons,
                    callback
                )
            }
            override fun onFailer(e: Exception) {
                callback(null, e);
            }
        })
    }

    // Post 拼接产品信息的结果
    internal fun post(
        userInfo: HashMap<String, String>,         // 用户扩展数据
        formParams: HashMap<String, String>,       // 表单参数
        commons: HashMap<String, String>,
        callback: (product: UrlProduct?, throwable: Exception?) -> Unit,
    ) {
        // commons is added after userInfo, so a key present in both, such as scene, takes the
        // value from commons.
        val commonParams = HashMap<String, String>()
        if (!userInfo.isNullOrEmpty()) {
            commonParams.putAll(userInfo)
        }
        if (!commons.isNullOrEmpty()) {
            commonParams.putAll(commons)
        }

        val observable = NetWorkManager.Build()
            .needSign(true)
            .builder().create(Api::class.java)
            .postProductPopup(formParams, commonParams)
        val onError: ConsumerError = object : NetWorkError() {
            override fun onFailer(e: Exception) {
                callback(null, e)
            }
        }
        NetWorkClient.getInstance()
            .call(observable, object : GWDConsumerResponse<ProductPopupResponse>() {
                override fun response(response: ProductPopupResponse?) {
                    if (response == null) {
                        throw DataException("Post后无数据～");
                    }
                    // Here the loop continues only when api is an http URL, as in request. scene
                    // is not carried into later rounds.
                    if (response.isSupportApi()) {
                        // 需要再次请求
                        val userInfo = HashMap<String, String>()
                        response.data?.let {
                            it.url?.let { it1 ->
                                userInfo.put("url", it1)
                            }
                        }
                        response.data?.let {
                            it.step?.let { it1 ->
                                userInfo.put("step", it1)
                            }
                        }
                        val api = response.data?.api!!
                        requestFromApi(
                            api,
                            response.headers() ?: HashMap(),
                            userInfo,
                            commons,
                            response.data?.append_header,
                            callback
                        )
                    } else {
                        // 结果数据
                        callback(response.toProduct(), null)
                    }
                }
            }, onError)
    }


    /**
     * Both methods target app/ProductPopup: GET with query parameters for the first round, POST
     * with form fields plus query parameters for later rounds.
     */
    private interface Api {
        @GET("app/ProductPopup")
        fun getProductPopup(@QueryMap queryMap: HashMap<String, String> = HashMap()): Observable<ProductPopupResponse>

        @POST("app/ProductPopup")
        @FormUrlEncoded
        fun postProductPopup(
            @FieldMap fieldMap: HashMap<String, String> = HashMap(),
            @QueryMap queryMap: HashMap<String, String> = HashMap()
        ): Observable<ProductPopupResponse>
    }

    class ProductPopupResponse {

        var data: ProductPopupDataResponse? = null
            private set

        /**
         * False when data is missing, so a reply without data ends the loop at the else branch.
         */
        fun isSupportApi(): Boolean {
            return data?.isSupportApi() ?: false
        }

        fun headers(): HashMap<String, String>? {
            return data?.headers()
        }

        /**
         * Null when data is missing, so the callback can then receive (null, null).
         */
        fun toProduct(): UrlProduct? {
            return data?.toProduct()
        }

        class ProductPopupDataResponse {
            var url: String? = null
            var step: String? = null
            var api: String? = null

            var append_header: Int? = null
            var is_api: Int? = null
                private set
            var api_opts: java.util.ArrayList<ApiOpts>? = null
                private set

            var site_id: Int? = null
                private set
            var dp_id: String? = null
                private set
            var title: String? = null
                private set
            var img: String? = null
                private set
            var site_icon: String? = null
                private set
            var shop: String? = null
                private set

            fun isSupportApi(): Boolean {
                return RegexUtil.isHttpUrl(api ?: "")
            }

            /**
             * Turns api_opts into a header map. It returns null when the list is null or empty, a
             * later entry with the same k replaces an earlier one, and each entry needs a non-null
             * k and v or the !! throws.
             */
            fun headers(): HashMap<String, String>? {
                val valueArray = api_opts
                val size = valueArray?.size ?: 0
                if (size < 1) {
                    return null
                }

                val headers = HashMap<String, String>()
                for (item in valueArray!!) {
                    val key = item.k
                    val value = item.v
                    headers[key!!] = value!!
                }

                return headers
            }

            /**
             * dp_id goes to UrlProduct's constructor. A Market is attached only when site_id is
             * present: site_id 5 gives Market(5) carrying site_icon and shop, and a null site_id
             * leaves market null.
             */
            fun toProduct(): UrlProduct? {
                val product = UrlProduct(dp_id)
                product.title = title
                product.imageUrl = img

                val market = if (site_id != null) Market(site_id!!) else null
                market?.let {
                    it.iconUrl = site_icon
                    it.shopName = shop
                }
                product.market = market

                return product
            }

            class ApiOpts {
                var k: String? = null
                var v: String? = null
            }
        }
    }
}

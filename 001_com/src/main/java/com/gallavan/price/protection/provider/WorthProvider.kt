/*
 * Sends price-protection order requests and maps the replies onto caller callbacks. The requests
 * cover the order list, removal, view and tip counts, and adding and editing monitored purchases.
 * Every public call builds a Retrofit proxy of the private Api interface through NetWorkManager
 * and hands the resulting Observable to NetWorkClient, together with a GWDConsumerResponse that
 * inspects the reply and a NetWorkError whose onFailer forwards its exception to the caller. All
 * calls but updateWorthOrder first let the caller fill a fresh ProviderCallback through a receiver
 * lambda, so handlers must be set inside that lambda; most reply checks treat code 1 as success
 * and throw a core exception otherwise. The nested response classes hold the parsed reply data and
 * turn list items and categories into WorthProduct and FilterItem objects.
 */
package com.gallavan.price.protection.provider

import android.text.TextUtils
import com.gallavan.app.enty.Market
import com.gallavan.core.exception.ApiException
import com.gallavan.core.exception.CodeException
import com.gallavan.core.exception.DataException
import com.gallavan.core.model.FilterItem
import com.gallavan.core.net.NetWorkClient
import com.gallavan.core.net.NetWorkManager
import com.gallavan.core.net.ProviderCallback
import com.gallavan.core.net.response.GWDConsumerResponse
import com.gallavan.core.net.response.GWDTResponse
import com.gallavan.core.net.response.NetWorkError
import com.gallavan.core.net.response.ReSignInException
import com.gallavan.core.net.response.ToastException
import com.gallavan.core.util.GWDHelper
import com.gallavan.price.protection.model.WorthProduct
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

class WorthProvider {
    private interface Api {
        /**
         * 价格保护商品列表
         */
        @Headers("base_url:user")
        @GET("UserExtend/WorthOrderList?mode=1")
        fun loadOrderList(
                @Query("pg") pg: Int,
                @Query("ps") ps: Int,
                @Query("effective") effective:String? = null,
                @Query("opt") opt: String?,
                @Query("category") cid: String?,
//                搜索词
                @Query("w") word: String?,
                @Query("stype") stype: Int?,
                @Query("tab") tab:String?
        ): Observable<GWDTResponse<ListResponse>>

        /**
         * All ids go in the single form field record_ids, so the caller decides how several ids
         * are joined into the one string.
         */
        @FormUrlEncoded
        @POST("UserExtend/WorthOrderRemove")
        @Headers("base_url:user")
        fun remove(@Field("record_ids") ids:String? = null):Observable<GWDTResponse<Any>>

        /**
         * 价格保护订单提示数量
         */
        @GET("UserExtend/WorthOrderTip")
        @Headers("base_url:user")
        fun requestWorthOrderTip(@Query("t") lastTime: String? = null): Observable<GWDTResponse<WorthOrderTipResponse>>

        /**
         * requestWorthView calls this without arguments, so the default null keeps the t parameter
         * out of the request.
         */
        @GET("UserExtend/WorthOrderView")
        @Headers("base_url:user")
        fun requestWorthView(@Query("t") time: String? = null): Observable<GWDTResponse<WorthViewResponse>>

        /**
         * Price and buy count are sent as integers; updateWorthOrder converts the caller's strings
         * before calling this.
         */
        @Headers("base_url:user")
        @POST("UserExtend/WorthOrderModify")
        @FormUrlEncoded
        fun updateWorthOrder(
            @Field("record_id") recordId: String?,
            @Field("price") price: Int?,
            @Field("buy_cnt") buyCount: Int?,
            @Field("create_time") createTime: String?,
            @Field("days") days: String?
        ): Observable<GWDTResponse<Any>>

        @GET("UserExtend/ReportBuyEvent")
        @Headers("base_url:user")
        fun addWorth(@Query("dp_id") dp_Id: String?, @Query("title") title: String?, @Query("img") image: String?, @Query("url") url: String?, @Query("pid") pid: String?): Observable<GWDTResponse<Any>>

        /**
         * The product fields dp_id, record_id, title, img and url travel in the URL query, while
         * the order details go in the form-encoded body.
         */
        @FormUrlEncoded
        @POST("UserExtend/ReportMonitorEvent")
        @Headers("base_url:user")
        fun addWorthBuy(@Query("dp_id") dp_Id: String?, @Query("record_id") record_id: String?,
                        @Query("title") title: String?,
                        @Query("img") image: String?,
                        @Query("url") url: String?,
                        @Field("order_id") orderId: String?,
                        @Field("price") price: Int?,
                        @Field("buy_cnt") buyCnt: String?,
                        @Field("create_time") createTime: String?,
                        @Field("days") days: String?,
                        @Field("is_member") isJDPlusVIP: Int?
        ): Observable<GWDTResponse<Any>>

    }

    /**
     * 加载列表
     */
    fun requestWorthList(
            pg: Int, ps: Int,
            effective: String?,
            needOpt: Boolean,
            categoryId: String?,
            word: String?,
            stype: Int?,
            tab:String?,
            callback: ProviderCallback<ListResponse>.() -> Unit
    ) {
        // The caller's lambda runs before the request is built, so onSuccess and onError are
        // already assigned when any reply or failure arrives.
        val providerCallback = ProviderCallback<ListResponse>()
        callback.invoke(providerCallback)

        // Only a true needOpt sends opt=options; false gives null, and the parameter is dropped.
        val opt = if (needOpt) "options" else null
        val request = NetWorkManager.Build().builder().create(Api::class.java)
                .loadOrderList(pg, ps,effective, opt, categoryId, word, stype,tab)

        NetWorkClient.getInstance().call(request,
                object : GWDConsumerResponse<GWDTResponse<ListResponse>>() {
                    override fun response(response: GWDTResponse<ListResponse>?) {
                        // A null reply becomes an ApiException in the UNCONNECTION state with an
                        // empty message.
                        if (response == null) throw ApiException(ApiException.State.UNCONNECTION, "")
                        // The login check comes before the code check, so a not-logged-in reply
                        // raises ReSignInException whatever its code.
                        if (response.isNotLogin) throw ReSignInException()
                        if (response.code == 1) {
                            // A code-1 reply without data raises DataException, so onSuccess is
                            // only ever called with a non-null ListResponse.
                            if (response.data != null) {
                                providerCallback.onSuccess(response.data)
                            } else {
                                // 请求到商品数据为空
                                throw DataException()
                            }
                        } else {
                            // Any code other than 1 becomes an ApiException carrying the server's
                            // code and message.
                            throw ApiException(response.code, response.msg)
                        }
                    }
                },
                object : NetWorkError() {
                    override fun onFailer(e: Exception) {
                        // The exception received here goes unchanged to the caller's onError; the
                        // other methods forward failures the same way.
                        providerCallback.onError(e)
                    }
                })
    }

    /**
     * Unlike the other callbacks, onSuccess here receives the whole GWDTResponse, not just its
     * data.
     */
    fun remove(ids: String?, callback: ProviderCallback<GWDTResponse<Any>>.() -> Unit) {
        val providerCallback = ProviderCallback<GWDTResponse<Any>>()
        callback.invoke(providerCallback)

        val request = NetWorkManager.Build().builder().create(Api::class.java).remove(ids)

        // The request is tagged with the WorthProvider class before it is sent.
        NetWorkClient.getInstance().tag(WorthProvider::class.java).call(request,
                object : GWDConsumerResponse<GWDTResponse<Any>>() {
                    override fun response(t: GWDTResponse<Any>?) {
                        // Here a null reply raises DataException, whereas the list request raises
                        // ApiException for the same case.
                        t ?: throw DataException()
                        if (t.code == 1) {
                            providerCallback.onSuccess.invoke(t)
                        } else {
                            throw ApiException(t.code, t.msg)
                        }
                    }
                },
                object : NetWorkError() {
                    override fun onFailer(e: Exception) {
                        providerCallback.onError.invoke(e)
                    }
                })
    }

    /**
     * 价格保护订单浏览与查询统计
     */
    fun requestWorthView(callback: ProviderCallback<WorthViewResponse>.() -> Unit) {
        val providerCallback = ProviderCallback<WorthViewResponse>()
        callback.invoke(providerCallback)

        // needSign(true) is set for this request, for addWorthOfBuy and for updateWorthOrder; the
        // list, remove, tip and addWorthProduct requests are built without it.
        val request = NetWorkManager.Build().needSign(true).builder().create(Api::class.java).requestWorthView()

        NetWorkClient.getInstance().call(request,
                object : GWDConsumerResponse<GWDTResponse<WorthViewResponse>>() {
                    override fun response(t: GWDTResponse<WorthViewResponse>?) {
                        t ?: throw DataException()
                        // A non-1 code and missing data both raise the same DataException, so the
                        // server's message is not passed on for this request.
                        if (t.code == 1) {
                            if (t.data != null) {
                                providerCallback.onSuccess(t.data)
                            } else {
                                throw DataException()
                            }
                        } else {
                            throw DataException()
                        }
                    }
                },
                object : NetWorkError() {
                    override fun onFailer(e: Exception) {
                        providerCallback.onError(e)
                    }
                })
    }

    /**
     * 价格保护订单提示数量
     */
    fun requestWorthOrderTip(lastTime: String?, callback: ProviderCallback<WorthOrderTipResponse>.() -> Unit) {
        val providerCallback = ProviderCallback<WorthOrderTipResponse>()
        callback.invoke(providerCallback)

        // lastTime is sent as the t query parameter; a null lastTime leaves it out.
        val request = NetWorkManager.Build().builder().create(Api::class.java).requestWorthOrderTip(lastTime)

        NetWorkClient.getInstance().call(request,
                object : GWDConsumerResponse<GWDTResponse<WorthOrderTipResponse>>() {
                    override fun response(t: GWDTResponse<WorthOrderTipResponse>?) {
                        t ?: throw DataException()

                        // No code check is made here: any reply that carries data counts as
                        // success, whatever its code.
                        if (t.data != null) {
                            providerCallback.onSuccess(t.data)
                        } else {
                            throw DataException()
                        }
                    }
                },
                object : NetWorkError() {
                    override fun onFailer(e: Exception) {
                        providerCallback.onError(e)
                    }
                })
    }

    /**
     * Reports a product through query parameters only. Success depends only on code 1, and t.data
     * is handed to onSuccess as it is, even when null; any other code raises DataException.
     */
    fun addWorthProduct(dp_Id: String?, title: String?, image: String?, url: String?, pid: String?,callback: (ProviderCallback<Any>.() -> Unit)) {
        val providerCallback = ProviderCallback<Any>()
        callback.invoke(providerCallback)

        val request = NetWorkManager.Build().builder().create(Api::class.java).addWorth(dp_Id, title, image, url, pid)

        NetWorkClient.getInstance().call(request,
                object : GWDConsumerResponse<GWDTResponse<Any>>() {
                    override fun response(t: GWDTResponse<Any>?) {
                        t ?: throw DataException()

                        if (t.code == 1) {
                            providerCallback.onSuccess(t.data)
                        } else {
                            throw DataException()
                        }
                    }
                },
                object : NetWorkError() {
                    override fun onFailer(e: Exception) {
                        providerCallback.onError(e)
                    }
                })
    }

    /**
     * Validates the input locally before any request. The first failing check reports a
     * CodeException through onError and returns without sending. The checks run in this order:
     * empty dpId (code 1), empty priceStr (2), empty createTime (3), empty days (4), then a
     * converted price at or below 0 (2), then days outside 1 to 30 (4). Codes 2 and 4 each stand
     * for two different messages.
     */
    fun addWorthOfBuy(dpId: String?,
                      recordId: String?,
                      orderId: String?,
                      title: String?,
                      image: String?,
                      url: String?,
                      priceStr: String?,
                      buyCnt: String?,
                      createTime: String?,
                      days: String?,
                      isJDPlusVIP: Boolean,
                      callback: (ProviderCallback<Any>.() -> Unit)) {
        val providerCallback = ProviderCallback<Any>()
        callback.invoke(providerCallback)

        // TextUtils.isEmpty is true for both null and "", so each of these checks also catches a
        // missing value.
        if (TextUtils.isEmpty(dpId)) {
            providerCallback.onError.invoke(CodeException(1, "添加价保失败，请稍后重试~"))
            return
        }
        if (TextUtils.isEmpty(priceStr)) {
            providerCallback.onError.invoke(CodeException(2, "当前商品无价格，请填写价格后重试~"))
            return
        }
        if (TextUtils.isEmpty(createTime)) {
            providerCallback.onError.invoke(CodeException(3, "请选择买入时间~"))
            return
        }
        if (TextUtils.isEmpty(days)) {
            providerCallback.onError.invoke(CodeException(4, "请填写监控时长~"))
            return
        }

        // A priceStr that is not a number, such as "abc", becomes 0.0 before conversion and is
        // then rejected with the same code 2 as an empty price.
        val priceFor100 = GWDHelper.getPriceFor100(priceStr?.toDoubleOrNull() ?: 0.0)
        if (priceFor100 <= 0) {
            providerCallback.onError.invoke(CodeException(2, "当前商品无价格，请填写价格后重试~"))
            return
        }

        // Text that is not a whole number counts as 0. Only whole days from 1 to 30 get
        // past these two checks.
        val int = days?.toIntOrNull() ?: 0
        if (int <= 0) {
            providerCallback.onError.invoke(CodeException(4, "当前商品价格保护周期需大于0天"))
            return
        }
        if(int > 30){
            providerCallback.onError.invoke(CodeException(4, "当前商品价格保护周期最多为30天"))
            return
        }

        // days is sent as the caller's original text, not the parsed number: "07" passes the range
        // checks as 7 but goes out as "07". The boolean flag goes out as 1 when true and as null,
        // and so is omitted, when false.
        val request = NetWorkManager.Build().needSign(true).builder().create(Api::class.java)
                .addWorthBuy(dpId, recordId,title,image,url,
                        orderId, priceFor100, buyCnt, createTime, days, if (isJDPlusVIP) 1 else null)

        // The tag includes dpId, so dpId "123" gives the tag "addWorthBuy123" and each product
        // gets its own tag string.
        NetWorkClient.getInstance().tag("addWorthBuy"+dpId).call(request,
                object : GWDConsumerResponse<GWDTResponse<Any>>() {
                    override fun response(t: GWDTResponse<Any>?) {
                        t ?: throw DataException()

                        if (t.code == 1) {
                            providerCallback.onSuccess(t.data)
                        } else {
                            // A rejected reply becomes a ToastException with the server's code and
                            // message, where the other methods use ApiException or DataException.
                            throw ToastException(t.code, t.msg)
                        }
                    }
                },
                object : NetWorkError() {
                    override fun onFailer(e: Exception) {
                        providerCallback.onError(e)
                    }
                })
    }

    fun updateWorthOrder(
        recordId: String?,
        price: String?,
        buyCnt: String?,
        createTime: String?,
        days: String?,
        onFinished: ((Any?, Exception?) -> Unit)?
    ) {
        val request = NetWorkManager.Build().needSign(true).builder().create(Api::class.java)
                .updateWorthOrder(recordId, GWDHelper.getPriceFor100(price?.toDoubleOrNull()), buyCnt?.toIntOrNull(), createTime, days)

        NetWorkClient.getInstance().call(request, object : GWDConsumerResponse<GWDTResponse<Any>>() {
            override fun response(t: GWDTResponse<Any>?) {
                t ?: throw DataException()

                if (t.code == 1) {
                    onFinished?.invoke(t.data, null)
                } else {
                    throw ApiException(t.code, t.msg)
                }
            }
        }, object : NetWorkError() {
            override fun onFailer(e: Exception) {
                onFinished?.invoke(null, e)
            }
        })
    }

    /**
     * 列表实体
     */
    class ListResponse {
        /**
         * Outside code can only read these; both stay null until the reply data fills them.
         */
        var list: List<ItemResponse>? = null
            private set
        var aggr: AggrResponse? = null
            private set

        /**
         * Returns null when aggr is missing or its category list is null or empty. Otherwise it
         * builds FilterItem("category", "") whose subitems come from toCategoryList, which cannot
         * be null here because the same emptiness was just checked.
         */
        fun toCategoryFilter(): FilterItem? {
            return aggr.takeIf { !it?.category.isNullOrEmpty() }?.run {
                return@run FilterItem("category", "").also {
                    it.subitems = toCategoryList()
                }
            }
        }

        /**
         * Returns null for a null or empty list. Otherwise it returns one WorthProduct per item,
         * in list order, each marked with the same loseEffect flag.
         */
        fun toProductList(loseEffect: Boolean = false): ArrayList<WorthProduct>? {
            return list
                    .takeIf { !it.isNullOrEmpty() }
                    ?.run {
                        return@run ArrayList<WorthProduct>().also { products ->
                            this.forEach { itemResponse ->
                                products.add(itemResponse.toItemProduct(loseEffect))
                            }
                        }
                    }
        }

        /**
         * 实体项
         */
        class ItemResponse {
            var id: String? = null
                private set
            var dp_id: String? = null
                private set
            var title: String? = null
                private set
            var img: String? = null
                private set
            var site_name: String? = null
                private set
            var site_id: Int? = null
                private set
            var site_icon: String? = null
                private set
            var shop_name: String? = null
                private set
            var url: String? = null
                private set
            var price: PriceResult? = null
                private set
            var days: Int? = null
                private set
            var adays: Int? = null
                private set
            var update_time: String? = null
                private set
            var create_time: String? = null
                private set
            var origin_url: String? = null
                private set

            /**
             * These amounts are divided by 100.0 when copied into WorthProduct in toItemProduct.
             */
            class PriceResult {
                /**
                 * 支付总价
                 */
                var paid_total_price: Double? = null
                    private set
                var current_price: Double? = null
                    private set
                var single_price: Double? = null
                    private set
                var buy_cnt: String? = null
                    private set
                var use_promo: String? = null
                    private set
            }

            /**
             * Copies one reply item into a new WorthProduct keyed by dp_id. A missing days or
             * adays becomes 0, and the price fields are copied only when price is present.
             */
            fun toItemProduct(loseEffect: Boolean = false): WorthProduct {
                return WorthProduct(dp_id).also { itemProduct ->
                    itemProduct.isLoseEffect = loseEffect
                    itemProduct.protectId = this.id
                    itemProduct.title = title
                    itemProduct.imageUrl = img
                    itemProduct.url = url
                    itemProduct.days = days ?: 0
                    itemProduct.periodWorth = adays ?: 0
                    // price
                    price?.let { pr ->
                        pr.paid_total_price?.takeIf { 0 < it }?.let {
                            // Only positive amounts are copied. For example, 1999.0 becomes 19.99,
                            // while 0 or a missing value leaves WorthProduct's own value
                            // untouched.
                            itemProduct.paidTotalPrice = GWDHelper.divide(it, 100.0)
                        }
                        pr.current_price?.takeIf { 0 < it }?.let {
                            itemProduct.currentPrice = GWDHelper.divide(it, 100.0)
                        }
                        pr.single_price?.takeIf { 0 < it }?.let {
                            val numberToDecimal = GWDHelper.divide(it, 100.0)
                            // The single price fills both originalPrice and the list original
                            // price with the same divided value.
                            itemProduct.originalPrice = numberToDecimal
                            itemProduct.setListOrginalPrice(numberToDecimal)
                        }
                        // An empty or null buy_cnt counts as 1; any other text is parsed as an
                        // integer, so "3" gives 3.
                        itemProduct.buyCount = if (TextUtils.isEmpty(pr.buy_cnt)) 1 else Integer.parseInt(pr.buy_cnt!!)
                    }

                    // A Market is always attached, built from site_id even when site_id and the
                    // site fields are null.
                    itemProduct.setMarket(Market(site_id).also { markt ->
                        markt.siteName = site_name
                        markt.iconUrl = site_icon
                        markt.shopName = shop_name
                    })

                    itemProduct.updateTime = update_time
                    itemProduct.createTime = create_time
                    itemProduct.unionUrl = origin_url
                }

            }
        }

        class AggrResponse {
            var category: ArrayList<CategoryResponse>? = null
                private set

            class CategoryResponse {
                var aid: String? = null
                    private set
                var show: String? = null
                    private set
                var amount: Int? = null
                    private set
                /**
                 * Builds a FilterItem from aid and show; amount is not carried over.
                 */
                fun toCategoryItem(): FilterItem {
                    return FilterItem(aid, show)
                }
            }

            /**
             * Returns null for a null or empty category list. Otherwise it returns one FilterItem
             * per CategoryResponse, in the same order.
             */
            fun toCategoryList(): java.util.ArrayList<FilterItem>? {
                return this.category.takeIf { !it.isNullOrEmpty() }
                        ?.run {
                            return@run java.util.ArrayList<FilterItem>().also { list ->
                                this.forEach {
                                    list.add(it.toCategoryItem())
                                }
                            }
                        }
            }

        }
    }

    /**
     * 查询统计实体
     */
    class WorthViewResponse {
        var view: ViewResponse? = null
            private set

        /**
         * pCount reads cnt_1 and downCount reads cnt_2, and each falls back to 0 when view is
         * missing.
         */
        val pCount: Int
            get() = view?.cnt_1 ?: 0
        val downCount: Int
            get() = view?.cnt_2 ?: 0

        class ViewResponse {
            var cnt_1 = 0
                private set
            var cnt_2 = 0
                private set
        }
    }

    class WorthOrderTipResponse {
        /**
         * Stays 0 unless the reply data sets it.
         */
        var cnt: Int = 0
            private set
    }
}

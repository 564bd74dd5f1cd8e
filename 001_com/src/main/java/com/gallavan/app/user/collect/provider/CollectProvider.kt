/*
 * Wraps the server's user-collection endpoints: listing, deleting, the new-item tip, the summary
 * counts, the per-product check, notification edits and the update log. Each public method builds
 * a Retrofit proxy of the private Api interface through NetWorkManager.Build and passes the
 * resulting Observable to NetWorkClient.call. That call takes a response consumer, which checks
 * the GWDTResponse envelope, and a NetWorkError handler. Results go back through a
 * ProviderCallback, a pair of lambdas or a single lambda. The only state kept between calls is an
 * MMKV entry holding the time from the last tip response, which is sent with the next tip request.
 * The nested classes are Gson-mapped response shapes that convert into app models such as
 * CollectionProduct, Notify, Rebate and FilterItem.
 */
package com.gallavan.app.user.collect.provider

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.gallavan.app.enty.Market
import com.gallavan.app.enty.Notify
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.PromoInfo
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.enty.Rebate
import com.gallavan.app.router.ICollectService
import com.gallavan.app.user.collect.model.CollectionProduct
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
import com.gallavan.core.util.GWDHelper
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

class CollectProvider {

    /**
     * Id of the MMKV store private to this provider; it holds only the tip time key below.
     */
    private val MMKV_NAME_COLLECT_PROVIDER: String = "com.gallavan.app.user.collect.provider:CollectProvider"
    /**
     * Key under which requestCollectTip stores the server's tip time, as a string, for the next
     * request.
     */
    private val MMKV_KEY_OF_COUNT_TIME: String = "_coupon_t"

    /**
     * Opened lazily, so the store is created the first time requestCollectTip reads or writes it,
     * not when the provider is built.
     */
    private val mmkv: MMKV by lazy { MMKV.mmkvWithID(MMKV_NAME_COLLECT_PROVIDER) }

    /**
     * Fetches one page of the collection list. tab, page and ps choose the list and its page, word
     * is the search text, and aid, spin_aid, categoryId and stype filter the results. The parsed
     * page is delivered to result.onSuccess, and any failure to result.onError.
     */
    fun requestList(tab: String? = null, page: Int, ps: Int, word: String? = null, needOpt: Boolean, aid: String? = null, stype: Int, spin_aid: String? = null, categoryId: String? = null, wr: String? = null, callback: (ProviderCallback<ListResponse>) -> Unit) {
        val result = ProviderCallback<ListResponse>()
        // The caller's lambda runs before the request is built, so the onSuccess and onError
        // handlers it assigns are in place before any response is handled.
        callback.invoke(result)

        // opt is sent only when options are wanted and no tag filter is active. For example,
        // needOpt=true with aid=null gives "options", while needOpt=true with aid="12" gives null,
        // and Retrofit then leaves the query out.
        val opt = if (needOpt && aid == null) "options" else null
        // This request is signed; deleteProducts and requestCollectTip build their requests with
        // needSign(false).
        val observable = NetWorkManager.Build()
            .needSign(true)
            .builder()
            .create(Api::class.java)
            .requestCollectList(tab, page, ps = ps, word = word, stype = stype, tag_aid = aid, opt = opt, spin_aid = spin_aid, cid = categoryId, wr = wr)

        // The tag is built from the search word and the tab joined by a comma.
        NetWorkClient.getInstance()
            .tag(word + "," + tab)
            .call(observable, object : GWDConsumerResponse<GWDTResponse<ListResponse>>() {
                // The checks run in a fixed order, and the first one that fails throws, so
                // onSuccess is reached only with a non-null envelope, a logged-in session, code 1
                // and non-null data.
                @Throws(Exception::class)
                override fun response(gwdtResponse: GWDTResponse<ListResponse>?) {
                    if (gwdtResponse == null) {
                        throw DataException()
                    }

                    // A logged-out response is checked before the code, so it raises
                    // ReSignInException and not the generic CodeException.
                    if (gwdtResponse.isNotLogin) {
                        throw ReSignInException()
                    }

                    // Code 1 means success. Any other code keeps the server's code and msg in the
                    // CodeException.
                    if (gwdtResponse.code != 1) {
                        throw CodeException(gwdtResponse.code, gwdtResponse.msg)
                    }

                    if (gwdtResponse.data == null) {
                        throw DataException()
                    }

                    result.onSuccess.invoke(gwdtResponse.data)
                }
            }, object : NetWorkError() {
                override fun onFailer(e: Exception?) {
                    result.onError.invoke(e!!)
                }
            })
    }

    /**
     * 删除多个
     */
    fun deleteProducts(ids: String?, callback: (ProviderCallback<DeleteProductResponse>) -> Unit) {
        // The ids string is posted as is in the collection_ids form field; this method does not
        // split it or check it.
        val result = ProviderCallback<DeleteProductResponse>()
        callback.invoke(result)
        val observable = NetWorkManager.Build()
            .needSign(false)
            .builder()
            .create(Api::class.java)
            .deleteProducts(ids)

        NetWorkClient.getInstance()
            .tag("collectDelete $ids")
            .call(observable, object : GWDConsumerResponse<GWDTResponse<DeleteProductResponse>>() {
                @Throws(Exception::class)
                override fun response(response: GWDTResponse<DeleteProductResponse>?) {
                    // Success needs only a non-null response with code 1. data may still be null
                    // and is passed to onSuccess as it is.
                    if (response != null && response.code == 1) {
                        result.onSuccess.invoke(response.data)
                    } else {
                        // A null response and a non-1 code both become a DataException without the
                        // server message.
                        throw DataException()
                    }
                }
            }, object : NetWorkError() {
                override fun onFailer(e: Exception) {
                    result.onError.invoke(e)
                }
            })
    }


    /**
     * Asks the server for the collection tip, sending back the time saved from the previous reply
     * so the server can count against it. On success it saves the new time before it delivers the
     * data.
     */
    fun requestCollectTip(callback: (ProviderCallback<CollectTipResponse>) -> Unit) {
        val result = ProviderCallback<CollectTipResponse>()
        callback.invoke(result)
        // Null on the first call, or after the store is cleared; Retrofit then leaves out the t
        // query.
        val _t = mmkv.decodeString(MMKV_KEY_OF_COUNT_TIME)

        val observable = NetWorkManager.Build()
            .needSign(false).builder()
            .create(Api::class.java)
            .requestCollectTip(_t)

        NetWorkClient.getInstance().call(observable, object : GWDConsumerResponse<GWDTResponse<CollectTipResponse>>() {
            override fun response(response: GWDTResponse<CollectTipResponse>?) {
                if (response == null) {
                    throw DataException()
                }

                if (response.code != 1) {
                    throw CodeException(response.code, response.msg)
                }

                if (response.data == null) {
                    throw DataException()
                }

                // The time is stored as a string because it goes back as the String t query. For
                // example, time 42 is saved as "42" and sent next time as t=42.
                val time = response.data.time
                // The write happens before onSuccess, so a tip request started from inside the
                // success handler already sends the new time.
                mmkv.encode(MMKV_KEY_OF_COUNT_TIME, time.toString())

                result.onSuccess.invoke(response.data)
            }
        }, object : NetWorkError() {
            public override fun onFailer(error: Exception) {
                result.onError.invoke(error)
            }
        })
    }

    /**
     * Fetches the summary counts for the collection, which CollectViewResponse exposes as pCount
     * and downCount.
     */
    fun requestCollectView(callback: (ProviderCallback<CollectViewResponse>) -> Unit) {
        val result = ProviderCallback<CollectViewResponse>()
        callback.invoke(result)

        // The t query is always null here, so it is never sent, and the MMKV tip time is not used.
        val observable = NetWorkManager.Build()
            .needSign(true).builder()
            .create(Api::class.java)
            .requestCollectView(null)

        NetWorkClient.getInstance().call(observable, object : GWDConsumerResponse<GWDTResponse<CollectViewResponse>>() {
            override fun response(response: GWDTResponse<CollectViewResponse>?) {
                if (response == null) {
                    throw DataException()
                }

                // Unlike requestList and requestCollectTip, a non-1 code here becomes a plain
                // DataException that drops the server's code and msg.
                if (response.code != 1) {
                    throw DataException()
                }

                if (response.data == null) {
                    throw DataException()
                }

                result.onSuccess.invoke(response.data)

            }
        }, object : NetWorkError() {
            override fun onFailer(e: Exception) {
                result.onError.invoke(e)
            }
        })
    }

    /**
     * 查询收藏
     * @param item sku表达式，二开信息多的商品可以遍历的进行查询
     */
    fun requestCollectCheck(dp_id: String?, skuId: String?, wr: String?, item: String?,
                            onSuccess: (response: CollectCheckResponse?, rebate: Rebate?, product: Product?) -> Unit,
                            onError: (Exception) -> Unit): Disposable? {
        // Returns the Disposable from NetWorkClient.call so the caller can cancel the check. The
        // results go straight to the given lambdas instead of a ProviderCallback.
        val observable = NetWorkManager.Build().needSign(false).builder().create(Api::class.java)
            .checkProductCollect(dp_id, skuId, wr, item)

        return NetWorkClient.getInstance().call(observable, object : GWDConsumerResponse<GWDTResponse<CollectCheckResponse>>() {
            override fun response(response: GWDTResponse<CollectCheckResponse>?) {
                // The response code is not inspected. onSuccess gets the data, or null when the
                // response itself is null, and the rebate and product arguments are always null
                // here.
                onSuccess.invoke(response?.data, null, null)
            }
        }, object : NetWorkError() {
            override fun onFailer(e: Exception) {
                onError.invoke(e)
            }
        })
    }

    /**
     * 修改提醒
     * @param moreNotify 全部商城时是否提醒降价的其他商城
     * @param reset 为 true 时提交 reset=1
     * @param persist  自降价提醒: 收藏的商品主站降价后依然观察降价, 0 关闭观察, 1 因商品下线或收藏商品删除后依然观察降价, 2 因取消收藏后依然观察降价
     */
    fun updateFollow(collectionId: String?, collectIds: String?, notifierThreshold: Double?,
                     site: String?, moreNotify: Boolean?,
                     reset: Boolean = false, persist: Int?, note: String?, callback: (Exception?) -> Unit): Disposable {
        // The threshold is turned into a String by GWDHelper.formatPriceNum before it is posted as
        // notifier_threshold.
        val threshold = GWDHelper.formatPriceNum(notifierThreshold)
        // The single callback reports both outcomes: null means success and a non-null Exception
        // means failure.
        val onSuccess = callback

        // Unlike the other requests, this builder never calls needSign.
        val api: Api = NetWorkManager.Build().builder().create(Api::class.java)
        // Nullable inputs map to form fields that Retrofit omits when null. site null is omitted,
        // an empty site becomes "1", and any other site is sent as is. moreNotify maps to mode:
        // null is omitted, true is 1 and false is 0. reset is sent as "1" only when true.
        // collectIds is passed by position as the last parameter, collection_ids.
        val observable = api.updateFollow(
            collectionId = collectionId,
            notifierSite = if (site == null) null else if (TextUtils.isEmpty(site)) "1" else site,
            notifierThreshold = threshold,
            mode = if (moreNotify == null) null else if (moreNotify) 1 else 0,
            reset = if (reset) "1" else null,
            persist = persist,
            note = note,
            collectIds
        )

        // The response type is Any because only the envelope's code matters; the data is never
        // read.
        return NetWorkClient.getInstance().call(observable, object : GWDConsumerResponse<GWDTResponse<Any>>() {
            override fun response(response: GWDTResponse<Any>?) {
                // A null response and a non-1 code both become ApiException PARSE_ERROR with an
                // empty message, so the callback cannot tell these two cases apart.
                if (response == null) {
                    throw ApiException(ApiException.State.PARSE_ERROR, "")
                }
                if (response.code != 1) {
                    throw ApiException(ApiException.State.PARSE_ERROR, "")
                }
                onSuccess.invoke(null)
            }
        }, object : NetWorkError() {
            override fun onFailer(e: Exception?) {
                onSuccess.invoke(e)
            }
        })
    }

    /**
     * 查询更新记录
     */
    fun requestLogBook(dp_id: String, skuId: String?, pg: Int = 1, ps: Int = 1, callback: (ProviderCallback<ICollectService.LogBookResponse>) -> Unit) {
        // Fetches the update log for one product. With the defaults pg=1 and ps=1 it asks for a
        // single entry from the first page.
        val result = ProviderCallback<ICollectService.LogBookResponse>()
        callback.invoke(result)

        // The log request is signed.
        val observable = NetWorkManager.Build().needSign(true).builder().create(Api::class.java)
            .requestLogBook(dp_id, skuId, pg, ps)

        NetWorkClient.getInstance().call(observable, object : GWDConsumerResponse<GWDTResponse<ICollectService.LogBookResponse>>() {
            override fun response(response: GWDTResponse<ICollectService.LogBookResponse>?) {
                if (response == null) {
                   throw DataException()
                }
                if (response.data == null) {
                   throw DataException()
                }

                // An empty or missing list counts as a failure, so onSuccess only ever sees at
                // least one entry.
                if (response.data.list.isNullOrEmpty()) {
                    throw DataException()
                }

                result.onSuccess.invoke(response.data)
            }
        }, object : NetWorkError() {
            override fun onFailer(e: Exception?) {
                // A null exception is dropped, so onError is called only with a real Exception.
                if (e != null) {
                    result.onError.invoke(e)
                }
            }

        })
    }

    /**
     * Retrofit description of the collection endpoints. Every method carries the header
     * base_url:user, and list, tip, view, check and log are GET requests with queries. Delete and
     * modify are form-encoded POST requests. A null argument is left out of the request.
     */
    private interface Api {

        /**
         * 请求收藏list
         * @param tab final 最终价列表, main 主列表, notify 降价通知
         * @param page 页数
         * @param ps 每页数量
         * @param word 搜索关键字
         * @param stype 默认: 0, normal 0 正常显示除去再发布的 10 手机商城专享 20 团购商品 28已二手 30再发布(新品) 36再发布(二手) 32 拍卖品 31全网小商城 34再发布(小品牌)
         * @param opt 仅观察被删除的和下架的商品 有或无
         * @param tag_aid 筛选aid value,用逗号分隔
         * @param spin_aid 筛选二手 aid
         * @param cid 筛选类目 cid
         */
        @Headers("base_url:user")
        @GET("UserCollection/List?mode=1")
        fun requestCollectList(@Query("tab") tab: String? = null, @Query("pg") page: Int = 1, @Query("ps") ps: Int = 20, @Query("w") word: String? = null,
                               @Query("stype") stype: Int, @Query("tag") tag_aid: String? = null, @Query("opt") opt: String? = null, @Query("spin") spin_aid: String?, @Query("category") cid: String?, @Query("wr") wr: String?): Observable<GWDTResponse<ListResponse>>

        /**
         * The form-encoded POST sends the ids string in the collection_ids body field.
         */
        @FormUrlEncoded
        @Headers("base_url:user")
        @POST("UserCollection/Delete")
        fun deleteProducts(@Field("collection_ids") ids: String?): Observable<GWDTResponse<DeleteProductResponse>>

        /**
         * The t query echoes the time saved from the previous tip response.
         */
        @Headers("base_url:user")
        @GET("UserCollection/Tip")
        fun requestCollectTip(@Query("t") time: String?): Observable<GWDTResponse<CollectTipResponse>>

        /**
         * Same query name as the tip endpoint; requestCollectView always passes null.
         */
        @Headers("base_url:user")
        @GET("UserCollection/View")
        fun requestCollectView(@Query("t") time: String?): Observable<GWDTResponse<CollectViewResponse>>

        /**
         * 查询商品是否收藏
         * @param item sku表达式，二开信息多的商品可以遍历的进行查询
         */
        @Headers("base_url:user")
        @GET("UserCollection/Detail")
        fun checkProductCollect(@Query("dp_id") dp_id: String?, @Query("sku_id") skuId: String?, @Query("wr") wr: String?,
                                @Query("item") item: String?): Observable<GWDTResponse<CollectCheckResponse>>

        /**
         * 修改提醒
         * @param mode 全部商城时是否提醒降价的其他商城
         * @param reset 0 旧版修改收藏信息, 1 reset
         * @param persist 自降价提醒: 收藏的商品主站降价后依然观察降价, 0 关闭观察, 1 因商品下线或收藏商品删除后依然观察降价, 2 因取消收藏后依然观察降价
         */
        @FormUrlEncoded
        @Headers("base_url:user")
        @POST("UserCollection/Modify")
        fun updateFollow(@Field("collection_id") collectionId: String?,
                         @Field("notifier_site") notifierSite: String?,
                         @Field("notifier_threshold") notifierThreshold: String?,
                         @Field("notifier_mode") mode: Int?,
                         @Field("reset") reset: String?, @Field("persist") persist: Int?, @Field("note") note: String? = null, @Field("collection_ids") collectIds: String? = null): Observable<GWDTResponse<Any>>

        /**
         * 查询更新记录
         */
        @Headers("base_url:user")
        @GET("UserCollection/LogBook")
        fun requestLogBook(@Query("dp_id") dp_id: String?, @Query("sku_id") skuId: String?, @Query("pg") pg: Int, @Query("ps") ps: Int): Observable<GWDTResponse<ICollectService.LogBookResponse>>

    }

    /**
     * Gson shape of one list page: the product items, the aggregation used to build the filter
     * menus, and an expiry flag.
     */
    class ListResponse {
        val list: List<ProductItemResponse>? = null
        val aggr: AggrResponse? = null
        val _hasExpired = false

        /**
         * Returns null when the page has no items. Otherwise it converts each item and skips those
         * that toProduct rejects. For example, 3 items, one of them without dp_id, give a list of
         * 2. isIng is passed to every item and sets its notify state.
         */
        fun toCollectProducts(isIng: Boolean): ArrayList<CollectionProduct>? {
            if (list.isNullOrEmpty()) {
                return null
            }
            val products = ArrayList<CollectionProduct>()
            for (item in list) {
                item.toProduct(isIng)?.apply { products.add(this) }
            }
            return products
        }

        /**
         * Builds a single filter group keyed by an empty string and labelled "筛选", with one child
         * per keyword. Returns null when there is no aggregation or the keyword list is null or
         * empty.
         */
        fun toKeyWord(): FilterItem? {
            if (aggr == null) {
                return null
            }
            val keyword = aggr.keyword
            if (keyword.isNullOrEmpty()) {
                return null
            }

            // The parent item's key is empty; each child uses the keyword's aid as both key and
            // label.
            val filterItem = FilterItem("", "筛选")
            val subitems = ArrayList<FilterItem?>()
            for (keyWordResponse in keyword) {
                subitems.add(keyWordResponse.toItemKeyWord())
            }
            filterItem.subitems = subitems
            return filterItem
        }

        /**
         * Builds a filter group keyed "category" with one child per category (aid as key, show as
         * label), or returns null when there are no categories.
         */
        fun toCategoryFilterItem(): FilterItem? {
            val list = aggr?.toCategoryList()
            if (list.isNullOrEmpty()) {
                return null
            }
            // The label is empty and only the key "category" identifies the group.
            var filterItem = FilterItem("category", "")

            val subitems = ArrayList<FilterItem?>()
            // toCategoryList builds a fresh list on each call, so this second call yields the same
            // items as the check above.
            aggr?.toCategoryList()?.forEach { item ->
                subitems.add(item)
            }
            filterItem.subitems = subitems

            return filterItem
        }

        /**
         * Same as the category group but keyed "spin", with one child per spin entry from the
         * aggregation.
         */
        fun toSpinFilterItem(): FilterItem? {
            val list = aggr?.toSpinList()
            if (list.isNullOrEmpty()) {
                return null
            }
            var filterItem = FilterItem("spin", "")

            val subitems = ArrayList<FilterItem?>()
            aggr?.toSpinList()?.forEach { item ->
                subitems.add(item)
            }
            filterItem.subitems = subitems

            return filterItem
        }

        /**
         * Aggregation block of a list page; each list feeds one of the filter groups built above.
         */
        class AggrResponse {
            val keyword: ArrayList<KeyWordResponse>? = null
            val category: ArrayList<CategoryResponse>? = null
            val spin: ArrayList<SpinResponse>? = null

            /**
             * Null for a missing or empty category list; otherwise one FilterItem per entry, in
             * server order.
             */
            fun toCategoryList(): ArrayList<FilterItem?>? {
                if (category.isNullOrEmpty()) {
                    return null
                }
                val items = ArrayList<FilterItem?>()
                for (item in category) {
                    items.add(item.toItemCategory())
                }
                return items
            }

            /**
             * Null for a missing or empty spin list; otherwise one FilterItem per entry, in server
             * order.
             */
            fun toSpinList(): ArrayList<FilterItem?>? {
                if (spin.isNullOrEmpty()) {
                    return null
                }
                val items = ArrayList<FilterItem?>()
                for (item in spin) {
                    items.add(item.toSpinItem())
                }
                return items
            }

            class SpinResponse {
                val aid: String? = null
                val show: String? = null

                /**
                 * aid becomes the item's key and show its label; either may be null.
                 */
                fun toSpinItem(): FilterItem {
                    return FilterItem(aid, show)
                }

            }

            class KeyWordResponse {
                val aid: String? = null
                val amount: Int? = null


                /**
                 * A keyword carries no separate label, so aid serves as both key and label.
                 */
                fun toItemKeyWord(): FilterItem {
                    return FilterItem(aid, aid)
                }

            }

            class CategoryResponse {
                val aid: String? = null
                val show: String? = null
                val amount: Int? = null



                /**
                 * aid is the key and show the label, as for spin items.
                 */
                fun toItemCategory(): FilterItem {
                    return FilterItem(aid, show)
                }

            }
        }
    }

    /**
     * Reply to a delete; id is passed to onSuccess as is.
     */
    class DeleteProductResponse {
        val id: String? = null
    }

    /**
     * num is the tip count. time is saved to MMKV and sent back as t on the next tip request.
     */
    class CollectTipResponse {
        val num = 0
        val time: Long = 0
    }

    /**
     * Summary counts. Both getters read the nested view and fall back to 0 when view is missing.
     */
    class CollectViewResponse {
        val view: ViewResponse? = null

        /**
         * Reads cnt_1; for example, view {cnt_1: 5, cnt_2: 2} gives pCount 5.
         */
        val pCount: Int
            get() = view?.cnt_1 ?: 0

        /**
         * Reads cnt_2; in the same example downCount is 2.
         */
        val downCount: Int
            get() = view?.cnt_2 ?: 0

        class ViewResponse {
            val cnt_1 = 0
            val cnt_2 = 0
        }
    }

    /**
     * Gson shape of one product's collection record from the check endpoint: its id, the item,
     * prices, note, notifier settings, rebate, tip and expiry.
     */
    class CollectCheckResponse {
        val id: String? = null
        val item: ProductItemResponse? = null
        val price: PriceResponse? = null
        val note: String? = null
        val notifier: NotifierResponse? = null
        val rebate: RebateResponse? = null
        val tip: TipResponse? = null
        val expired = false

        /**
         * Null when the record has no rebate block.
         */
        fun toRebate(): Rebate? {
            if (rebate != null) {
                return rebate.toRebate()
            }
            return null
        }

        /**
         * Converts with isIng=true, so the product's notify state is 1.
         */
        fun toProduct(): Product? {
            return item?.toProduct(true)
        }

        /**
         * Returns null whenever notifier is missing, even if id, note, price or tip are present.
         * Otherwise it adds the record-level fields to the Notify built from notifier.
         */
        fun toNotify(): Notify? {
            val notify: Notify? = notifier?.toNotify()

            notify?.apply {
                collectId = this@CollectCheckResponse.id
                this.note = this@CollectCheckResponse.note
                this.isExpired = this@CollectCheckResponse.expired
                // orgPrice is set from the last price only when a price block exists; otherwise it
                // keeps whatever value Notify starts with.
                this@CollectCheckResponse.price?.apply { notify.orgPrice = last }

                // The tip is set only when present; otherwise the Notify's tip is left untouched.
                this@CollectCheckResponse.tip?.apply { notify.tip = this.toNotifyTip() }

                // The return inside apply exits toNotify itself, so the null below is reached only
                // when notifier is missing.
                return notify
            }

            return null

        }


        class PriceResponse {
            val collected: Double? = null
            val last: Double? = null
        }

        class TipResponse {
            val type: Int? = null
            val change: Double? = null
            val buy_cnt: Int? = null
            val text: String? = null

            /**
             * Copies the fields one to one, with change becoming the tip's price and buy_cnt its
             * buyCount.
             */
            fun toNotifyTip(): Notify.Tip {
                return Notify.Tip().apply {
                    this.type = this@TipResponse.type
                    this.price = change
                    this.buyCount = buy_cnt
                    this.text = this@TipResponse.text

                }

            }

        }

        /**
         * Notifier settings as the check endpoint reports them. site and persist default to 0 when
         * missing from the JSON.
         */
        class NotifierResponse {
            val type: Int? = null
            val threshold: Double? = null
            val mode: Int? = null
            val site = 0
            val persist = 0
            val mpromo: Int? = null

            /**
             * mode null becomes 0. mpromo counts as on only when it equals 1, so null, 0 or 2 all
             * give false. site is copied as the server sends it.
             */
            fun toNotify(): Notify {
                return Notify().apply {
                    this.threshold = this@NotifierResponse.threshold
                    this.site = this@NotifierResponse.site
                    this.mode = if (this@NotifierResponse.mode == null) {
                        0
                    } else {
                        this@NotifierResponse.mode
                    }!!
                    this.persist = this@NotifierResponse.persist
                    this.isNotifierMpromo = this@NotifierResponse.mpromo == 1
                }

            }

        }
    }

    /**
     * One collected product as the list endpoint returns it; toProduct converts it into a
     * CollectionProduct.
     */
    class ProductItemResponse {
        val site_id: Int? = null
        val img: String? = null
        val url: String? = null
        val origin_url: String? = null
        val share_url: String? = null
        val dp_id: String? = null
        val time: String? = null
        val sku: SKUResponse? = null
        val title: String? = null
        val price: PriceResponse? = null
        val promo: PromoResponse? = null
        val rebate: RebateResponse? = null
        val site_icon: String? = null
        val site_name: String? = null
        val mall_name: String? = null
        val tip: TipResponse? = null
        /**
         * The JSON key tip_2 is mapped onto the tip2 property.
         */
        @SerializedName("tip_2")
        val tip2: TipResponse2? = null
        val notifier: NotifierReponse? = null
        val mlog: MLogResponse? = null
        val note: String? = null
        val id: String? = null
        /**
         * Defaults to 0 when missing from the JSON and goes to CollectionProduct.setStkOut.
         */
        val stkout = 0
        val coupon_tag: String? = null
        val comment_cnt: Long? = null

        class MLogResponse {
            val ctime: String? = null
            val rtext: String? = null
            val tpri: Double? = null
        }

        /**
         * Notifier settings as the list endpoint reports them; here site is nullable.
         */
        class NotifierReponse {
            val type: Int? = null
            val threshold: Double? = null
            val mode: Int? = null
            val site: Int? = null
            val persist = 0


            /**
             * This converter flips site: 1 becomes 0 and anything else, null included, becomes 1.
             * For example, site=1 gives 0 and site=0 gives 1. The check endpoint's
             * NotifierResponse copies site unchanged. mode goes through setMode still nullable.
             */
            fun toNotify(): Notify {
                val notify = Notify()
                notify.threshold = threshold
                notify.site = if (site == 1) 0 else 1
                notify.setMode(mode)
                notify.persist = persist
                return notify
            }


        }

        class TipResponse {
            val type: Int? = null
            val change: Double? = null
            val buy_cnt: Int? = null
            val text: String? = null
        }

        class TipResponse2 {
            val type: Int? = null
            val first: Boolean? = null
            val value: Double? = null
        }

        class PriceResponse {
            val collected: Double? = null
            val plus: Double? = null
            val promo_collected: Double? = null
            val last: Double? = null
            val lowest: Double? = null
        }

        class SKUResponse {
            val origin_id: String? = null
            val sku_id: String? = null
            val sku_spec: ArrayList<String>? = null

        }

        class PromoResponse {
            val current_price: Double? = null //当前活动价格
            val origin_price: Double? = null  //原价
            val promo_text: String? = null    //商品活动描述
            val promo_list: List<PromoListResponse>? = null


            /**
             * Null for a missing or empty promo_list; otherwise a new list with one PromoInfo
             * (tag, text) per entry.
             */
            fun toPromoInfoList(): ArrayList<PromoInfo>? {
                if (promo_list.isNullOrEmpty()) {
                    return null
                }
                val items = ArrayList<PromoInfo>()
                for (listResponse in promo_list) {
                    items.add(listResponse.toItemInfo())
                }
                return items
            }

            class PromoListResponse {
                val tag: String? = null
                val text: String? = null

                fun toItemInfo(): PromoInfo {
                    return PromoInfo(tag, text)
                }

            }
        }

        /**
         * Returns null when dp_id is missing, since it is the CollectionProduct's required key.
         * Every other field may be null and is copied as it is.
         */
        fun toProduct(isIng: Boolean): CollectionProduct? {
            if (dp_id == null) {
                return null
            }

            val collectProduct = CollectionProduct(dp_id)
            collectProduct.originId = sku?.origin_id
            collectProduct.defaultSkuId = sku?.sku_id
            collectProduct.collectionId = id
            // Every product built from a collection response is marked collected.
            collectProduct.isCollected = true
            collectProduct.title = title
            collectProduct.imageUrl = img
            collectProduct.url = url
            collectProduct.unionUrl = origin_url
            collectProduct.shareUrl = share_url
            collectProduct.couponTag = coupon_tag
            collectProduct.setTime(time)
            collectProduct.setStkOut(stkout)
            collectProduct.setCommentsCount(comment_cnt)
            collectProduct.rebate = rebate?.toRebate()


            // A Market is always attached, even when site_id and the names are null.
            val market = Market(site_id)
            market.shopName = site_name
            market.siteName = mall_name
            market.iconUrl = site_icon
            collectProduct.market = market

            // The last price fills both price and listPrice. plus becomes the member price, and
            // the list's original price is set from the price just assigned.
            price?.apply {
                collectProduct.price = last
                collectProduct.listPrice = last
                collectProduct.memberPrice = plus
                collectProduct.setListOrginalPrice(collectProduct.price)
            }

            // toPromoInfoList is called twice, so current and list promo infos are separate list
            // objects with equal contents.
            promo?.apply {
                collectProduct.listPromoPrice = current_price
                collectProduct.currentPromoInfos = toPromoInfoList()
                collectProduct.listPromoInfos = toPromoInfoList()

                collectProduct.recommend = promo_text
                collectProduct.listRecommend = promo_text
            }

            // Falls back to an empty Notify when notifier is missing, so tip, tip2, time, state
            // and note always have a Notify to be written into.
            val notify: Notify = notifier?.toNotify() ?: Notify()
            // Copies the tip into the Notify and also shows its text as the product's downInfo.
            tip?.apply {
                val tip = Notify.Tip().apply {
                    type = this@ProductItemResponse.tip.type
                    price = change
                    buyCount = buy_cnt
                    text = this@ProductItemResponse.tip.text
                }
                notify.tip = tip
                collectProduct.downInfo = tip.text
            }

            // tip_2 is copied into a separate Tip2 object on the same Notify.
            tip2?.apply {
                val tip = Notify.Tip2().apply {
                    type = this@ProductItemResponse.tip2.type
                    first = this@ProductItemResponse.tip2.first
                    value = this@ProductItemResponse.tip2.value
                }

                notify.tip2 = tip
            }

            notify.time = time
            // The state is 1 when isIng is true and 2 otherwise.
            notify.setState(if (isIng) 1 else 2)
            notify.note = note

            collectProduct.notify = notify

            // The mlog entry becomes the product's log: ctime maps to createTime, rtext to text
            // and tpri to price.
            mlog?.apply {
                val log = QWProduct.MLog().apply {
                    createTime = mlog.ctime
                    text = mlog.rtext
                    price = mlog.tpri
                }
                collectProduct.log = log
            }

            return collectProduct
        }
    }

    /**
     * Rebate block that appears in both list items and check responses.
     */
    class RebateResponse {
        val value: Double? = null   //返利金额
        val _expand: Double? = null
        val _pid: String? = null
        val start_time: String? = null
        val end_time: String? = null
        val remsg: String? = null
        //提前使用优惠券，1 提前做返利，0 不提前做返利
        val pre_use: Int? = null
        val premsg: String? = null
        val is_rebate: Boolean? = null
        val valid: Boolean? = null

        /**
         * expand becomes 0.0 when missing. isPreUse is true only when pre_use is exactly 1, so
         * null or 0 gives false. The end time goes through setEndTime instead of a direct
         * assignment.
         */
        fun toRebate(): Rebate {
            return Rebate().apply {
                this.price = this@RebateResponse.value
                this.expand = _expand ?: 0.0
                this.pid = _pid
                this.startTime = start_time
                this.setEndTime(end_time)
                this.isPreUse = if (pre_use != null) pre_use == 1 else false
                this.remsg = this@RebateResponse.remsg
                this.premsg = this@RebateResponse.premsg

            }
        }

    }
}

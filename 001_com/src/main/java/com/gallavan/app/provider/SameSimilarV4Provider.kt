/*
 * Fetches the same-item or similar-item product list for one product from a signed market-products
 * endpoint, and turns the reply into app product and filter models. request builds the Retrofit
 * call through NetWorkManager with signing enabled and passes it to NetWorkClient. The result or
 * the error comes back through one callback. Response and its nested classes have no public
 * setters, so their fields come only from the parsed reply. Every Response accessor reads just the
 * first entry of data, whose title decides whether the products count as same, similar or other
 * items; its opts supply the sort, tab and site filter trees.
 */
package com.gallavan.app.provider

import androidx.annotation.Keep
import com.google.gson.internal.LinkedTreeMap
import com.gallavan.app.enty.Market
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.enty.Rebate
import com.gallavan.core.bean.ListProductResponse
import com.gallavan.core.exception.DataException
import com.gallavan.core.model.FilterItem
import com.gallavan.core.net.NetWorkClient
import com.gallavan.core.net.NetWorkManager
import com.gallavan.core.net.response.GWDConsumerResponse
import com.gallavan.core.net.response.NetWorkError
import com.gallavan.core.util.GWDHelper
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import retrofit2.http.GET
import retrofit2.http.Query

class SameSimilarV4Provider {

    /**
     * The callback is called with exactly one of its two arguments set: a Response whose data is
     * non-null and non-empty, or null plus the exception. Parameters left at their null defaults
     * are omitted from the query string by Retrofit, so the server only sees the options the
     * caller supplies.
     */
    fun request(
        dp_id: String,
        title: String?,
        price: Long?,
        position: String?,
        scene: String? = null,
        idSign: String? = null,
        filters: String,
        wr: String? = null,
        sort: String? = null,
        tab: String? = null,
        callback: ((product: Response?, error: Exception?) -> Unit)
    ): Disposable {

        // A new builder and Api proxy are created on each call, with needSign(true) so the request
        // goes out signed.
        val observable: Observable<Response> = NetWorkManager.Build()
            .needSign(true)
            .builder()
            .create(Api::class.java)
            .requestProducts(
                dpId = dp_id,
                title = title,
                price = price,
                position = position,
                filters = filters,
                idSign = idSign,
                scene = scene,
                wr = wr,
                sort = sort,
                tab = tab
            )

        // The returned Disposable is the caller's handle to cancel the pending request; results
        // only ever arrive through the callback.
        return NetWorkClient.getInstance().call(observable, object :
            GWDConsumerResponse<Response>() {
            override fun response(t: Response?) {
                // A reply without products is treated as a DataException rather than reported as a
                // successful empty result.
                if (t?.data == null || t.data!!.isEmpty()) {
                    throw DataException()
                }
                callback.invoke(t, null)
            }
        }, object :
            NetWorkError() {
            // Network or parsing failures reach the callback with a null response and the
            // exception, which itself may be null.
            override fun onFailer(e: Exception?) {
                callback.invoke(null, e)
            }
        })
    }

    interface Api {
        /**
         * Each query parameter maps one to one onto the matching request argument; filters and
         * dpId are the only non-null ones.
         */
        @GET("app/v4/MarketProducts")
        fun requestProducts(
            @Query("dp_id") dpId: String,
            @Query("title") title: String?,
            @Query("price") price: Long?,
            @Query("position") position: String? = null,
            @Query("filters") filters: String,
            @Query("sort") sort: String? = null,
            @Query("tab") tab: String? = null,
            @Query("id_sign") idSign: String? = null,
            @Query("scene") scene: String? = null,
            @Query("wr") wr: String? = null
        ): Observable<Response>
    }

    class Response {
        /**
         * Accessors below look only at index 0; any further entries are ignored.
         */
        var data: ArrayList<DataResponse>? = null
            private set

        /**
         * Returns the first entry's title, or null when data is null or empty.
         */
        fun getHeaderName(): String? {
            if (data == null || data!!.isEmpty()) {
                return null
            }
            return data!![0].title
        }

        /**
         * The comparison is an exact string match against a fixed label, so any change to the
         * server's title text makes this return false.
         */
        fun isSames(): Boolean {
            if (data == null || data!!.isEmpty()) {
                return false
            }
            return data!![0].title == "同款比价"
        }

        fun isSimilars(): Boolean {
            if (data == null || data!!.isEmpty()) {
                return false
            }
            return data!![0].title == "相似款比价"
        }

        /**
         * True whenever neither label matches, including when data is null or empty, because both
         * checks then return false.
         */
        fun isTBPDDSimilars(): Boolean {
            return !isSames() && !isSimilars()
        }

        /**
         * The three list getters share the same first-entry products; the kind checks make at most
         * one of them return a list for a given response.
         */
        fun getSameProductList(): ArrayList<QWProduct>? {
            if (!isSames()) {
                return null
            }
            return data?.get(0)?.toQWProducts()
        }

        fun getSimilarProductList(): ArrayList<QWProduct>? {
            if (!isSimilars()) {
                return null
            }
            return data?.get(0)?.toQWProducts()
        }

        fun getTBPDDSimilarProductList(): ArrayList<QWProduct>? {
            if (!isTBPDDSimilars()) {
                return null
            }
            return data?.get(0)?.toQWProducts()
        }

        /**
         * Sort, tab and second-tab filters all come from the first entry's opts and are null when
         * data or opts is missing.
         */
        fun getSortFilter(): FilterItem? {
            if (data == null || data!!.isEmpty()) {
                return null
            }
            return data!![0].toSortFilter()
        }

        fun getTabFilter(): FilterItem? {
            if (data == null || data!!.isEmpty()) {
                return null
            }
            return data!![0].toTabFilter()
        }

        fun getTabFilter2(): FilterItem? {
            if (data == null || data!!.isEmpty()) {
                return null
            }
            return data!![0].toTabFilter2()
        }

        /**
         * Wraps the site list in a group keyed "site"; a null or empty list yields null, so
         * callers never get an empty site group.
         */
        fun getSiteFilter(): FilterItem? {
            val subitems = getSiteList()
            if (subitems == null || subitems.isEmpty()) {
                return null
            }
            val item = FilterItem("site", "商城")
            item.subitems = subitems
            return item
        }

        fun getSiteList(): ArrayList<FilterItem>? {
            if (data == null || data!!.isEmpty()) {
                return null
            }
            return data!![0].toSiteList()
        }

        class DataResponse {
            var opts: OptionResponse? = null
                private set
            var title: String? = null
                private set
            var list: ArrayList<ItemResponse>? = null
                private set

            fun toSortFilter(): FilterItem? {
                return opts?.toSortFilter()
            }

            fun toTabFilter(): FilterItem? {
                return opts?.toTabFilter()
            }

            fun toTabFilter2(): FilterItem? {
                return opts?.toTabFilter2()
            }

            fun toSiteList(): ArrayList<FilterItem>? {
                return opts?.toSiteList()
            }

            /**
             * Returns null when list is null or empty; otherwise items whose conversion yields
             * null are dropped. For example, three items where one fails to convert give a
             * two-element list, and a list in which every item fails gives an empty list rather
             * than null.
             */
            fun toQWProducts(): ArrayList<QWProduct>? {
                if (list == null || list!!.isEmpty()) {
                    return null
                }
                val qwProducts = ArrayList<QWProduct>()
                list?.forEach { itemJson ->
                    val p = itemJson.toQWProduct()
                    p?.let {
                        qwProducts.add(p)
                    }
                }
                return qwProducts
            }

            /**
             * filter feeds the first tab group, filter2 the second, sort the sort group and smap
             * the site list.
             */
            class OptionResponse {
                var filter: ArrayList<FilterResponse>? = null
                    private set
                var sort: ArrayList<SortResponse>? = null
                    private set
                var filter2: ArrayList<FilterResponse>? = null
                    private set
                var smap: ArrayList<SmapResponse>? = null
                    private set

                /**
                 * Builds a group keyed "tab" with one child per entry, in server order; null when
                 * filter is null or empty.
                 */
                fun toTabFilter(): FilterItem? {
                    if (filter == null || filter!!.isEmpty()) {
                        return null
                    }
                    val filterItem = FilterItem("tab", "tab")
                    val subItems = ArrayList<FilterItem>()
                    filter?.forEach {
                        subItems.add(it.toItemTab())
                    }
                    filterItem.subitems = subItems
                    return filterItem
                }

                /**
                 * Uses the same "tab" key as toTabFilter but an empty label, so both groups share
                 * a key and differ only in their source list.
                 */
                fun toTabFilter2(): FilterItem? {
                    if (filter2 == null || filter2!!.isEmpty()) {
                        return null
                    }
                    val filterItem = FilterItem("tab", "")
                    val subItems = ArrayList<FilterItem>()
                    filter2?.forEach {
                        subItems.add(it.toItemTab())
                    }
                    filterItem.subitems = subItems
                    return filterItem
                }

                fun toSortFilter(): FilterItem? {
                    if (sort == null || sort!!.isEmpty()) {
                        return null
                    }
                    val filterItem = FilterItem("sort", "排序")
                    val subItems = ArrayList<FilterItem>()
                    sort?.forEach {
                        subItems.add(it.toFilterItem())
                    }
                    filterItem.subitems = subItems
                    return filterItem
                }

                /**
                 * Returns a bare list with no group wrapper; getSiteFilter adds the "site" group
                 * around it.
                 */
                fun toSiteList(): ArrayList<FilterItem>? {
                    if (smap == null || smap!!.isEmpty()) {
                        return null
                    }
                    val subItems = ArrayList<FilterItem>()
                    smap?.forEach {
                        subItems.add(it.toItemSite())
                    }
                    return subItems
                }

                @Keep
                class SmapResponse {
                    var key: String? = null
                        private set
                    var name: String? = null
                        private set

                    fun toItemSite(): FilterItem {
                        // A missing key becomes an empty string, since FilterItem needs a non-null
                        // key here.
                        return FilterItem(key ?: "", name)
                    }
                }

                @Keep
                class FilterResponse {
                    var cnt: Int? = null
                        private set
                    var key: String? = null
                        private set
                    var name: String? = null
                        private set
                    var ape: Double? = null
                        private set

                    /**
                     * desc is set only when ape is present, formatted through GWDHelper.getPrice
                     * with a null first argument; otherwise it stays at FilterItem's default.
                     */
                    fun toItemTab(): FilterItem {
                        val item = FilterItem(key ?: "", name)
                        if (ape != null) {
                            item.desc = GWDHelper.getPrice(null, ape)
                        }
                        return item
                    }
                }

                @Keep
                class SortResponse {
                    var key: String? = null
                        private set
                    var name: String? = null
                        private set
                    var value: ArrayList<ValueResponse>? = null
                        private set

                    /**
                     * Each kept child gets keyPath set to this sort option's key, so a chosen
                     * value can be traced back to its option. subitems is null when value is null
                     * or empty, but an empty list when every value was dropped: value = [{flag 0,
                     * value 0}] gives an empty list, not null.
                     */
                    fun toFilterItem(): FilterItem {
                        val item = FilterItem(key ?: "", name)
                        val subItems = ArrayList<FilterItem>()
                        value?.forEach {
                            val filter = it.toFilterItem()
                            filter?.let { f ->
                                f.keyPath = key
                                subItems.add(filter)
                            }
                        }
                        item.subitems = if (value == null || value!!.isEmpty()) null else subItems
                        return item
                    }

                    @Keep
                    class ValueResponse {
                        var flag: Int? = null
                            private set
                        var value: Int? = null
                            private set

                        /**
                         * Only the pair flag = 0 and value = 0 is dropped. Any other combination,
                         * including nulls, becomes an item. flag 1, value 0 gives key "1", name
                         * "0", value "0"; flag null, value null gives key "", name "", value "".
                         */
                        fun toFilterItem(): FilterItem? {
                            if (flag != null && flag == 0 && value != null && value == 0) {
                                return null
                            } else {
                                val item =
                                    FilterItem(flag?.toString() ?: "", value?.toString() ?: "")
                                item.value = value?.toString() ?: ""
                                return item
                            }
                        }
                    }
                }
            }

            /**
             * Relies on createProduct from ListProductResponse to build the base product; the
             * fields here only add extra data on top of it.
             */
            @Keep
            class ItemResponse: ListProductResponse() {

                var fattrs: ArrayList<String>? = null
                    private set
                var suffix: String? = null
                    private set
                var better: Int? = null
                    private set
                var bettag: String? = null
                    private set
                var beticon: String? = null
                    private set
                var betlower: Boolean? = null
                    private set
                var p: String? = null
                    private set
                var rebate: RebateResponse? = null
                    private set

                /**
                 * Held as Gson's LinkedTreeMap, so its values keep whatever JSON types Gson chose
                 * when parsing.
                 */
                var _sort: LinkedTreeMap<String, Any>? = null
                    private set
                var _site: String? = null
                    private set


                /**
                 * Returns null when createProduct yields null for tag p; no extra fields are
                 * applied in that case.
                 */
                fun toQWProduct(): QWProduct? {
                    val product = createProduct(p, false);
                    product?.let {
                        // Only better == 1 counts as better, and a missing betlower becomes false.
                        product.isBetter = better == 1
                        product.betTag = bettag
                        product.betIcon = beticon
                        product.isBetlower = betlower ?: false
                        product.fattrs = fattrs
                        // Entries are copied into a new HashMap so the product does not hold the
                        // parsed LinkedTreeMap itself.
                        val sortMap = if (_sort != null) {
                            val map = hashMapOf<String, Any?>()
                            _sort!!.keys.forEach { map[it] = _sort!![it] }
                            map
                        } else null
                        product.sort = sortMap
                        product.transformTag = p
                        product.siteSort = _site
                        product.rebate = rebate?.toRebate()
                        // suffix is applied only when the product already has a market; with no
                        // market the suffix is dropped and market stays null.
                        val market: Market? = product.market
                        market?.suffix = suffix
                        product.market = market
                    }
                    return product
                }

                /**
                 * Field names follow the reply's keys; the getters expose every field, but
                 * toRebate copies only some of them.
                 */
                @Keep
                class RebateResponse {
                    private var is_rebate: Boolean? = null
                    private var value: Double? = null
                    private var valid: Boolean? = null
                    private var _expand: Double? = null
                    private var _pid: String? = null
                    private var start_time: String? = null
                    private var end_time: String? = null
                    private var pre_use: Int? = null
                    private var remsg: String? = null
                    private var premsg: String? = null

                    fun is_rebate(): Boolean? {
                        return is_rebate
                    }

                    fun getValue(): Double? {
                        return value
                    }

                    fun getValid(): Boolean? {
                        return valid
                    }

                    fun get_expand(): Double? {
                        return _expand
                    }

                    fun get_pid(): String? {
                        return _pid
                    }

                    fun getStart_time(): String? {
                        return start_time
                    }

                    fun getEnd_time(): String? {
                        return end_time
                    }

                    fun getPre_use(): Int? {
                        return pre_use
                    }

                    fun getRemsg(): String? {
                        return remsg
                    }

                    fun getPremsg(): String? {
                        return premsg
                    }

                    /**
                     * Builds a fresh Rebate each call. expand defaults to 0.0 when absent,
                     * isPreUse is true only for pre_use == 1, and is_rebate and valid are not
                     * copied.
                     */
                    fun toRebate(): Rebate {
                        val rebate = Rebate()
                        rebate.price = value
                        rebate.expand = _expand ?: 0.0
                        rebate.pid = _pid
                        rebate.startTime = start_time
                        rebate.setEndTime(end_time)
                        rebate.isPreUse = pre_use == 1
                        rebate.remsg = remsg
                        rebate.premsg = premsg
                        return rebate
                    }
                }

                /**
                 * A separate class from OptionResponse.SortResponse despite the shared simple
                 * name; it exposes price and sales as read-only values.
                 */
                @Keep
                class SortResponse {

                    private var _price: Double? = null
                    private var _sales: Long? = null

                    fun get_price(): Double? {
                        return _price
                    }

                    fun get_sales(): Long? {
                        return _sales
                    }
                }
            }
        }
    }
}

/*
 * Requests one page of market offers from the app/MarketOffer endpoint and turns the response
 * model into FilterItem and QWProduct objects for the UI. The caller sets up a ProviderCallback in
 * a lambda before the request is sent. A response with data goes to onSuccess, and a network
 * failure goes to onError. The nested response classes are filled by deserialization, since their
 * setters are private, and are read only through their to* converters. Prices arrive multiplied by
 * 100 and are divided by 100 when converted.
 */
package com.gallavan.app.qw.provider

import com.gallavan.app.enty.Market
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.bean.ListProductResponse
import com.gallavan.core.exception.DataException
import com.gallavan.core.model.FilterItem
import com.gallavan.core.net.NetWorkClient
import com.gallavan.core.net.NetWorkManager
import com.gallavan.core.net.ProviderCallback
import com.gallavan.core.net.response.GWDConsumerResponse
import com.gallavan.core.net.response.GWDTResponse
import com.gallavan.core.net.response.NetWorkError
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

class QWProvider {

    private interface Api {
        @Headers("base_url:app")
        @GET("app/MarketOffer")
        fun requestQW(@Query("pg") pg: Int,
                      @Query("ps") ps: Int,
                      @Query("tab") tab: String?,
                      @Query("cid") cid: String?,
                      @Query("filter") filter: String?,
                      @Query("sort") sort: String?,
                      @Query("bid") brandId: String?,
                      @Query("atab") atab: String?,
                      @Query("w") word: String?): Observable<GWDTResponse<QWResponse>>
    }

    /**
     * Retrofit leaves out query parameters whose value is null, so a null tab, cid, filter, sort,
     * brandId or word is simply not sent, and needLoadTab=false leaves out atab entirely.
     */
    fun requestQW(pg: Int,
                  ps: Int,
                  tab: String?,
                  cid: String?,
                  filter: String?,
                  sort: String?,
                  brandId: String?,
                  needLoadTab: Boolean,
                  word: String?,
                  callback: (ProviderCallback<QWResponse>.() -> Unit)) {
        val callbackObj = ProviderCallback<QWResponse>()
        // The lambda runs first so that onSuccess and onError are assigned before the call can
        // deliver a result.
        callback.invoke(callbackObj)

        // For example, needLoadTab=true sends atab=1; otherwise the parameter is absent.
        val tabStr = if (needLoadTab) "1" else null
        // A new client with signing turned on is built for every request, and the Api proxy is
        // created from it.
        val api = NetWorkManager.Build().needSign(true).builder().create(QWProvider.Api::class.java)
        // The arguments follow the Api signature in order, so tabStr fills atab and word fills w.
        val observable = api.requestQW(pg, ps, tab, cid, filter, sort, brandId, tabStr, word,)
        NetWorkClient.getInstance().call(observable, object : GWDConsumerResponse<GWDTResponse<QWResponse>>() {
            override fun response(t: GWDTResponse<QWResponse>?) {
                // Only a non-null body carrying non-null data reaches onSuccess.
                t?.data?.let { data ->
                    callbackObj.onSuccess.invoke(data)
                } ?: kotlin.run {
                    // A missing body or missing data is never passed on as success; a
                    // DataException is thrown out of the response handler instead.
                    throw DataException()
                }
            }
        }, object : NetWorkError() {
            // Failures reported by the network layer go to onError unchanged.
            override fun onFailer(e: Exception) {
                callbackObj.onError.invoke(e)
            }
        })
    }

    class QWResponse {
        var options: OptionsResponse? = null
            private set
        var list: ArrayList<ListResponse>? = null
            private set

        /**
         * This is null when options is absent or its tabs list is null or empty.
         */
        fun toTabs() = options?.toTabs()

        /** The categories of the shop-around tabs: each tab's sub-tabs, in order; null when none has any. */
        fun toCategories(): ArrayList<FilterItem>? {
            val categories = ArrayList<FilterItem>()
            // Tabs without sub-tabs add nothing. For example, tab A with subs a1 and a2 and tab B
            // with none give [a1, a2].
            toTabs()?.forEach { tab -> tab.subitems?.let { categories.addAll(it) } }
            return if (categories.isEmpty()) null else categories
        }

        /** Tabs made of the categories, each marked "cid" so that its page filters by category id. */
        fun toCidTabs(): ArrayList<FilterItem>? = toCategories()?.onEach { it.value = "cid" }

        /**
         * This builds the "sort" group that holds the sort buttons as its subitems.
         */
        fun toSButton(): FilterItem? {
            options?.let { options ->
                val itemPrice = options.toSButtonList()
                // It returns null when options is absent, sbutton is null or empty, or no button
                // has any values.
                if (itemPrice.isNullOrEmpty()) {
                    return null
                }
                val filterItem = FilterItem("sort", "sort")
                // The list is converted a second time here, giving fresh FilterItems with the same
                // content as itemPrice.
                filterItem.subitems = options.toSButtonList()
                return filterItem
            }
            return null
        }

        /**
         * It returns null only when the list itself is null or empty. If every entry lacks a
         * cover, the result is an empty list, not null.
         */
        fun toProductList(): ArrayList<QWProduct>? {
            if (list.isNullOrEmpty()) {
                return null
            }

            val products = ArrayList<QWProduct>()
            list?.forEach { response ->
                response.toProduct()?.let {
                    products.add(it)
                }
            }
            return products
        }

        fun toBrand(): FilterItem? {
            return options?.toBrand()
        }

        class OptionsResponse {
            var tabs: ArrayList<TabResponse>? = null
                private set
            var sbutton: ArrayList<SButtonResponse>? = null
                private set
            var brand: ArrayList<BrandResponse>? = null
                private set

            /**
             * Each TabResponse maps to exactly one FilterItem, and the server order is kept.
             */
            fun toTabs(): ArrayList<FilterItem>? {
                if (tabs.isNullOrEmpty()) {
                    return null
                }
                val tabItems = ArrayList<FilterItem>()
                tabs?.forEach { response ->
                    val item = response.toTabItem()
                    tabItems.add(item)
                }
                return tabItems
            }

            /**
             * Buttons whose toSButton gives null are skipped, so the result can be an empty list
             * even when sbutton is not empty.
             */
            fun toSButtonList(): ArrayList<FilterItem>? {
                if (sbutton.isNullOrEmpty()) {
                    return null
                }
                val sbuttonItems = ArrayList<FilterItem>()
                sbutton?.forEach { response ->
                    response.toSButton()?.let {
                        sbuttonItems.add(it)
                    }
                }
                return sbuttonItems
            }

            /**
             * The brands are grouped under one item keyed "brand" with a fixed display label. Each
             * brand keeps its aid as key and its name as label.
             */
            fun toBrand(): FilterItem? {
                if (brand.isNullOrEmpty()) {
                    return null
                }
                val brandItem = FilterItem("brand", "品牌")
                val brandItems = ArrayList<FilterItem>()
                brand?.forEach {
                    val brand = it.toItemBrand()
                    brandItems.add(brand)
                }
                brandItem.subitems = brandItems
                return brandItem
            }

            class TabResponse {
                var icon: String? = null
                    private set
                var name: String? = null
                    private set
                var show_name: String? = null
                    private set
                var sub: ArrayList<TabResponse>? = null
                    private set

                /**
                 * Only one level of sub-tabs is kept; the sub lists inside sub-tabs are ignored.
                 */
                fun toTabItem(): FilterItem {
                    val tabItem = FilterItem(name, show_name)
                    tabItem.icon = icon
                    val subs = ArrayList<FilterItem>()
                    sub?.forEach {
                        val sub = FilterItem(it.name, it.show_name)
                        sub.icon = it.icon
                        subs.add(sub)
                    }
                    // Storing null instead of an empty list lets toCategories skip tabs that have
                    // no sub-tabs.
                    if (subs.isNotEmpty()) {
                        tabItem.subitems = subs
                    } else {
                        tabItem.subitems = null
                    }
                    return tabItem
                }
            }

            class SButtonResponse {
                var key: String? = null
                    private set
                var value: ArrayList<ItemResponse>? = null
                    private set

                /**
                 * This converts one sort button and its options into a group FilterItem.
                 */
                fun toSButton(): FilterItem? {
                    val items = ArrayList<FilterItem>()
                    value?.forEach {
                        items.add(it.toFilterItem())
                    }

                    // items is empty when value is null or empty, and such a button is dropped.
                    if (items.isNullOrEmpty()) {
                        return null
                    }

                    val name = items[0].name
                    // With one option, the group uses that option's own key, so it acts as a
                    // single toggle. With several options, for example "Price asc" and "Price
                    // desc", the key and label are both the first option's name.
                    val key = if (items.size == 1) {
                        items[0].key
                    } else {
                        name
                    }
                    val filterItem = FilterItem(key, name)
                    filterItem.subitems = items
                    return filterItem
                }

                class ItemResponse {
                    var flag: String? = null
                        private set
                    var text: String? = null
                        private set
                    var value: String? = null
                        private set

                    /**
                     * value becomes the item key and text its label; flag is not carried over.
                     */
                    fun toFilterItem() = FilterItem(value, text)
                }
            }

            class BrandResponse {
                var name: String? = null
                    private set
                var aid: String? = null
                    private set
                var cnt: String? = null
                    private set

                /**
                 * cnt is not carried over; only aid and name reach the FilterItem.
                 */
                fun toItemBrand(): FilterItem {
                    return FilterItem(aid, name)
                }
            }
        }

        class ListResponse {
            var sid: String? = null
                private set
            var cnt: Int? = null
                private set
            var cover: CoverResponse? = null
                private set
            var list: ArrayList<QWItemResponse>? = null
                private set

            /**
             * The cover is the entry's main product. When cover is null, the whole entry is
             * dropped and the method returns null.
             */
            fun toProduct(): QWProduct? {
                cover?.let {
                    it.toItemProduct()?.let {
                        it.sid = sid
                        // The entry's count and sid are stored on the cover product, not on the
                        // nested offers.
                        it.setCntMarket(cnt)

                        var qwProducts: ArrayList<QWProduct>? = null
                        // A null or empty offer list is stored as null rather than as an empty
                        // list.
                        if (!list.isNullOrEmpty()) {
                            val products = ArrayList<QWProduct>()
                            list?.forEach {
                                // Each offer becomes its own QWProduct and is attached under the
                                // cover product.
                                products.add(it.toItemProduct())
                            }
                            qwProducts = products
                        }
                        it.setQwProducts(qwProducts)

                        return it
                    }
                }

                return null
            }

            class CoverResponse {
                var img: String? = null
                    private set
                var title: String? = null
                    private set
                var pri: Double? = null
                    private set
                var dp_id: String? = null
                    private set

                fun toItemProduct(): QWProduct {
                    val itemProduct = QWProduct(dp_id)
                    itemProduct.imageUrl = img
                    itemProduct.title = title
                    // Price and original price are both set from pri, for example 1999 becomes
                    // 19.99. A null pri leaves both null.
                    itemProduct.price = pri?.let { it / 100 }
                    itemProduct.setOriginalPrice(pri?.let { it / 100 })
                    return itemProduct
                }
            }

            /**
             * The fields read here, such as dp_id, price, site_id, coupon and promo, come from
             * ListProductResponse.
             */
            class QWItemResponse : ListProductResponse() {
                fun toItemProduct(): QWProduct {
                    val itemProduct = QWProduct(dp_id)
                    // The price is divided by 100 like the cover price, so 4550 becomes 45.5.
                    itemProduct.price = price?.let { it / 100 }

                    // The shop data is kept in a Market keyed by site_id and attached to the
                    // product.
                    val itemMarket = Market(site_id)
                    itemMarket.shopName = e_site_name
                    itemMarket.iconUrl = site_icon
                    itemMarket.siteName = site_name
                    itemMarket.setPtype(ptype)
                    itemProduct.setMarket(itemMarket)

                    itemProduct.url = url
                    itemProduct.setPriceTag(price_tag)
                    itemProduct.setPriceTagStr(price_tag_str)
                    itemProduct.imageUrl = img

                    // The same coupon instance serves as both the product and the list coupon
                    val singleCoupon = coupon?.toCoupon()
                    itemProduct.coupon = singleCoupon
                    itemProduct.setListCoupon(singleCoupon)

                    // setPromo runs only when a promo is present.
                    promo?.let {
                        setPromo(itemProduct)
                    }
                    return itemProduct
                }
            }
        }
    }
}

/*
 * Fetches coupon product listings and category trees from a signed endpoint using Retrofit and
 * RxJava, then maps the JSON shapes into app models. Each request method creates a
 * ProviderCallback and lets the caller configure it through the receiver lambda. It then builds an
 * Observable from the private Api interface and hands it to NetWorkClient, whose success and
 * failure handlers forward to that callback. The nested response classes hold parsed fields behind
 * private setters. Their to* methods turn those fields into TaoCouponProduct, Coupon and
 * FilterItem trees, which callers use once a response arrives.
 */
package com.gallavan.app.coupon

import android.text.TextUtils
import com.gallavan.app.enty.Coupon
import com.gallavan.app.enty.Market
import com.gallavan.app.enty.TaoCouponProduct
import com.gallavan.app.model.LookedManager
import com.gallavan.core.exception.DataException
import com.gallavan.core.model.FilterItem
import com.gallavan.core.net.NetWorkClient
import com.gallavan.core.net.NetWorkManager
import com.gallavan.core.net.ProviderCallback
import com.gallavan.core.net.response.GWDConsumerResponse
import com.gallavan.core.net.response.GWDTResponse
import com.gallavan.core.net.response.NetWorkError
import com.gallavan.core.util.GWDHelper
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

class TaoCouponProvider {

    /**
     * Loads one page of listings; the paging, tab, ordering, position and keyword values pass
     * straight through as query parameters, while the boolean flags are first turned into strings
     * or nulls. For example, loadTab true, pg 2 and fr false send filter "options,product" with no
     * ck1 or fr parameter.
     */
    fun request(
        pg: Int,
        ps: Int,
        loadTab: Boolean,
        position: String?,
        tab: String?,
        orderBy: String?,
        fr: Boolean,
        word: String?,
        callback: (ProviderCallback<ListResponse>.() -> Unit)
    ) {

        val providerCallback = ProviderCallback<ListResponse>()
        // The caller's lambda runs before the call is made, so its handlers are registered on
        // providerCallback before any result can be delivered.
        callback(providerCallback)
        // Asking for "options" as well makes the server return the tab data (category, keyword,
        // sort) alongside the products.
        val filter = if (loadTab) "options,product" else "product"
        // Only the first page carries ck1="1"; Retrofit leaves out @Query parameters whose value
        // is null, so later pages send no ck1 at all.
        val ck1 = if (pg == 1) "1" else null
        val frValue = if (fr) "1" else null
        val observable = NetWorkManager.Build()
            .needSign(true)
            .builder()
            .create(Api::class.java)
            .load(pg, ps ,tab,filter,orderBy,position, ck1, frValue, word)

        NetWorkClient.getInstance().call(observable,
            object : GWDConsumerResponse<ListResponse>() {
                override fun response(t: ListResponse?) {
                    // A null body throws DataException instead of reaching onSuccess, so onSuccess
                    // only ever receives a non-null response.
                    if (t == null) throw DataException()

                    providerCallback.onSuccess(t)
                }
            },
            object : NetWorkError() {
                // Network and parsing failures reach the caller's onError unchanged.
                override fun onFailer(e: Exception) {
                    providerCallback.onError(e)
                }
            })
    }

    /**
     * Same signed request flow as request, but it only takes the tab; the endpoint itself fixes
     * filter=cmap so the reply holds just the category map.
     */
    fun requestCategories(tab: String?, callback: (ProviderCallback<CategoryResponse>.() -> Unit)) {

        val providerCallback = ProviderCallback<CategoryResponse>()
        callback(providerCallback)
        val observable = NetWorkManager.Build()
            .needSign(true)
            .builder()
            .create(Api::class.java)
            .requestCategories(tab)
        NetWorkClient.getInstance().call(observable,
            object : GWDConsumerResponse<CategoryResponse>() {
                override fun response(t: CategoryResponse?) {
                    // As in request, a missing body throws rather than being passed on as null.
                    if (t == null) throw DataException()

                    providerCallback.onSuccess(t)
                }
            },
            object : NetWorkError() {
                override fun onFailer(e: Exception) {
                    providerCallback.onError(e)
                }
            })


    }

    /**
     * Both endpoints share the path and the level=more2 parameter embedded in the URL; load adds
     * filter per call while requestCategories hardcodes it.
     */
    private interface Api {

        @GET("app/wool_list?level=more2")
        fun load(
            @Query("pg") pg: Int,
            @Query("ps") ps: Int,
            @Query("tab") tab: String?,
            @Query("filter") filter: String?,
            @Query("order") order: String?,
            @Query("position") position: String?,
            @Query("ck1") ck1: String?,
            @Query("fr") fr: String?,
            @Query("w") word: String? = null
        ): Observable<ListResponse>

        @GET("app/wool_list?level=more2&filter=cmap")
        fun requestCategories(@Query("tab") tab: String?): Observable<CategoryResponse>
    }

    /**
     * Mirrors the listing reply: products plus the optional tab data requested through the
     * "options" filter; any of the four lists may be absent.
     */
    class ListResponse : GWDTResponse<Any>() {

        var list: ArrayList<ProductItem>? = null
            private set

        var category: ArrayList<CategoryItem>? = null
            private set

        var keyword: ArrayList<KeyWordItem>? = null
            private set

        var sort: ArrayList<SortItem>? = null
            private set

        /**
         * Returns null, not an empty list, when the server sent no products. Items without a dp_id
         * are dropped, so three items with one blank id yield a list of two, and the result can
         * still be empty if every id is blank.
         */
        fun toProducts(): java.util.ArrayList<TaoCouponProduct>? {

            return if (list.isNullOrEmpty()) null
            else java.util.ArrayList<TaoCouponProduct>().apply {
                list?.forEach { item ->
                    val tp = item.toProduct()

                    tp?.let { this.add(it) }
                }
            }
        }

        /**
         * Never returns null: the root has empty key and name, and when no categories arrived it
         * gets a single "default" child labelled 全部 so the UI still has one choice.
         */
        fun toCategory(): com.gallavan.core.model.FilterItem {

            return com.gallavan.core.model.FilterItem("", "").apply {
                subitems = if (category.isNullOrEmpty()) {
                    arrayListOf(com.gallavan.core.model.FilterItem("default", "全部"))
                } else {
                    java.util.ArrayList<com.gallavan.core.model.FilterItem>().apply {

                        category?.forEach {
                            add(it.toFilterItem())

                        }
                    }
                }
            }

        }

        /**
         * Returns null when there are no sort options, unlike toCategory, so callers must handle a
         * missing sort filter.
         */
        fun toSort(): com.gallavan.core.model.FilterItem? = if (sort.isNullOrEmpty()) null
        else com.gallavan.core.model.FilterItem("", "").apply {

            subitems = java.util.ArrayList<com.gallavan.core.model.FilterItem>().apply {

                sort?.forEach {
                    add(it.toSortItem())

                }
            }
        }

        /**
         * Keywords sit under a root keyed "key"; null when the server sent none.
         */
        fun toKeyWords(): com.gallavan.core.model.FilterItem? = if (keyword.isNullOrEmpty()) null
        else com.gallavan.core.model.FilterItem("key", "物品词").apply {

            subitems = java.util.ArrayList<com.gallavan.core.model.FilterItem>().apply {

                keyword?.forEach {
                    add(it.toFilterItem())

                }
            }
        }

        class CategoryItem {

            var name: String? = null
                private set
            var show_name: String? = null
                private set
            var icon: String? = null
                private set
            var sub: java.util.ArrayList<CategoryItem>? = null
                private set

            /**
             * Copies only one level of children; any sub lists below a child are ignored. subitems
             * stays null, not empty, when this category has no children.
             */
            fun toFilterItem(): com.gallavan.core.model.FilterItem =
                com.gallavan.core.model.FilterItem(name, show_name).apply {
                    icon = this@CategoryItem.icon

                    subitems = if (sub.isNullOrEmpty()) null else java.util.ArrayList<com.gallavan.core.model.FilterItem>().apply {

                        sub?.forEach { child ->

                            com.gallavan.core.model.FilterItem(child.name, child.show_name).let {

                                it.icon = child.icon
                                add(it)
                            }
                        }
                    }

                }
        }

        class KeyWordItem {
            var name: String? = null
                private set
            var cnt: Int? = null
                private set

            /**
             * The keyword name serves as both key and label; cnt is not carried over.
             */
            fun toFilterItem(): com.gallavan.core.model.FilterItem =
                com.gallavan.core.model.FilterItem(name, name)
        }

        class ProductItem {

            var site_id: Int? = null
                private set
            var dp_id: String? = null
                private set
            var title: String? = null
                private set
            var img_url: String? = null
                private set
            var item_url: String? = null
                private set
            var price: Double? = null
                private set
            var sales_cnt: Long? = null
                private set
            var site_icon: String? = null
                private set
            var site_name: String? = null
                private set
            var org_price: Double? = null
                private set
            var shop_name: String? = null
                private set
            var share_url: String? = null
                private set
            var coupon: CouponItem? = null
                private set


            /**
             * TextUtils.isEmpty is true for both null and "", so either case makes the product
             * unusable and returns null.
             */
            fun toProduct(): TaoCouponProduct? = if (TextUtils.isEmpty(dp_id)) null else TaoCouponProduct(dp_id).apply {

                setTitle(this@ProductItem.title)
                setImageUrl(this@ProductItem.img_url)
                setUrl(this@ProductItem.item_url)
                setPrice(this@ProductItem.price)
                setOriginalPrice(this@ProductItem.org_price)
                // org_price fills both the detail and the list original price, just as item_url
                // below fills both the plain and the union URL.
                setListOrginalPrice(this@ProductItem.org_price)
                setSalesCount(this@ProductItem.sales_cnt)
                setUnionUrl(this@ProductItem.item_url)
                setShareUrl(this@ProductItem.share_url)
                setMarket(Market(this@ProductItem.site_id).apply {

                    shopName = this@ProductItem.shop_name
                    iconUrl = this@ProductItem.site_icon
                    siteName = this@ProductItem.site_name
                })

                // Each toCoupon call builds a new Coupon, so the detail and list coupons are
                // separate objects with equal fields.
                setCoupon(this@ProductItem.coupon?.toCoupon())
                setListCoupon(this@ProductItem.coupon?.toCoupon())
                //除去优惠券面额后显示
                if (this@ProductItem.org_price == null && this.price != null && this@ProductItem.coupon != null) {
                    this.originalPrice = GWDHelper.add(this.price, this@ProductItem.coupon?.value)
                    setListOrginalPrice(GWDHelper.add(this.price, this@ProductItem.coupon?.value))
                }
                // Marks the product as already viewed when LookedManager holds a local record for
                // this dp_id under the TAO_GOD_COUPON config.
                isLooked = LookedManager.getInstance().getLocalProduct(LookedManager.Config.TAO_GOD_COUPON, this@ProductItem.dp_id) != null
            }

            class CouponItem {

                var url: String? = null
                    private set
                var value: Double? = null
                    private set
                var detail: String? = null
                    private set

                /**
                 * The coupon's face value is stored in Coupon.price.
                 */
                fun toCoupon(): Coupon = Coupon().apply {

                    url = this@CouponItem.url
                    price = this@CouponItem.value
                    detail = this@CouponItem.detail
                }
            }
        }

        class SortItem {
            var name: String? = null
                private set
            var show: String? = null
                private set

            /**
             * Maps the server's sort key to the FilterItem key and its show text to the label.
             */
            fun toSortItem(): com.gallavan.core.model.FilterItem =
                com.gallavan.core.model.FilterItem(name, show)
        }
    }

    /**
     * Category replies nest the tree one level deeper than ListResponse, under category.sub.
     */
    class CategoryResponse : GWDTResponse<Any>() {

        var category: CategoryResult? = null
            private set

        class CategoryResult {
            var sub: java.util.ArrayList<SubResponse>? = null
                private set

            /**
             * Null when the category has no sub entries; otherwise one FilterItem per entry, in
             * server order.
             */
            fun toCategories(): java.util.ArrayList<com.gallavan.core.model.FilterItem>? =
                if (sub.isNullOrEmpty()) null else java.util.ArrayList<com.gallavan.core.model.FilterItem>().apply {

                    sub?.forEach {
                        add(it.toItemCategory())
                    }
                }

            class SubResponse {

                var name: String? = null
                    private set
                var show_name: String? = null
                    private set

                var icon: String? = null
                    private set
                var sub: java.util.ArrayList<SubResponse>? = null
                    private set

                fun toItemCategory(): com.gallavan.core.model.FilterItem =
                    com.gallavan.core.model.FilterItem(name, show_name).apply {

                        this.icon = this@SubResponse.icon

                        // Equivalent to a not-null-or-empty check: children are copied one level
                        // deep, and subitems is null when there are none.
                        this.subitems = if ((this@SubResponse.sub != null) && (this@SubResponse.sub?.isNotEmpty() == true)) {

                            java.util.ArrayList<com.gallavan.core.model.FilterItem>().apply {

                                this@SubResponse.sub?.forEach { child ->
                                    FilterItem(child.name, child.show_name).let {

                                        it.icon = child.icon

                                        this.add(it)
                                    }
                                }
                            }
                        }
                        else null
                    }
            }
        }

        /**
         * Null both when category is missing and when it has no sub entries.
         */
        fun toCategories(): java.util.ArrayList<com.gallavan.core.model.FilterItem>? = category?.toCategories()
    }
}

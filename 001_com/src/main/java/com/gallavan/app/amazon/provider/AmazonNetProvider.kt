/*
 * Fetches one page of overseas feature-box products through a signed Retrofit call and hands the
 * result to a callback. AmazonResponse mirrors the JSON body, and its computed properties turn the
 * raw item, category and tab lists into AmazonProduct objects and FilterItem trees each time they
 * are read. requestAmazon asks for filter options only on the first page and reports either the
 * parsed data or an exception through the same callback.
 */
package com.gallavan.app.amazon.provider

import com.gallavan.app.amazon.model.AmazonProduct
import com.gallavan.app.enty.Label
import com.gallavan.app.enty.Market
import com.gallavan.core.exception.DataException
import com.gallavan.core.model.FilterItem
import com.gallavan.core.net.NetWorkClient
import com.gallavan.core.net.NetWorkManager
import com.gallavan.core.net.response.GWDConsumerResponse
import com.gallavan.core.net.response.GWDTResponse
import com.gallavan.core.net.response.NetWorkError
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

class AmazonNetProvider {

    class AmazonResponse {

        var list: ArrayList<AmazonItemResponse>? = null

        /**
         * Rebuilt on every read. Returns null rather than an empty list when the item list is null
         * or empty, so callers need only one check for having no products.
         */
        val amazonProducts: ArrayList<AmazonProduct>?
            get() {
                if (list.isNullOrEmpty()) return null

                val products: ArrayList<AmazonProduct> = ArrayList()
                list!!.forEach {
                    products.add(it.productItem)
                }
                return products
            }


        var category: ArrayList<CategoryResponse>? = null

        /**
         * Puts every category under one parent FilterItem keyed "category" as its subitems, and
         * returns null when there are none. The tab property below follows the same pattern under
         * "tab".
         */
        val categoryFilter: FilterItem?
            get() {
                if (category.isNullOrEmpty()) return null

                val categoryFilter = FilterItem("category", "category")

                val categries = ArrayList<FilterItem>()
                category!!.forEach {
                    categries.add(it.toFilter())
                }
                categoryFilter.subitems = categries

                return categoryFilter
            }

        var tabs: ArrayList<TabResponse>? =null

        val tab: FilterItem?
            get() {
                if (tabs.isNullOrEmpty()) return null

                val filter = FilterItem("tab", "tab")

                val tabitems = ArrayList<FilterItem>()
                tabs!!.forEach {
                    tabitems.add(it.toFilter())
                }
                filter.subitems = tabitems

                return filter
            }

        class AmazonItemResponse {

            var dp_id: String? = null
            var img_url : String? = null
            var site_id : Int? = null
            var title: String? = null
            var url: String? = null
            var lowest_label: Int? = null
            var preicon: String? = null
            var price: Double? = null
            var labels: ArrayList<LabelResponse>? = null

            /**
             * Builds a new AmazonProduct on each access. A site_id becomes a Market with an empty
             * icon URL, and price goes into the list original price. Null labels leave the
             * product's labels unset, and from is always "oversea".
             */
            val productItem: AmazonProduct
                get() {
                    val product = AmazonProduct(dp_id)
                    product.title = title
                    product.imageUrl = img_url
                    site_id?.run {
                        val market = Market(this)
                        market.iconUrl = ""
                        product.market = market
                    }
                    product.url = url
                    product.lowestDay = lowest_label
                    product.preIconUrl = preicon
                    product.setListOrginalPrice(price)
                    labels?.run {
                        val labs = ArrayList<Label>()
                        forEach {
                            labs.add(it.label)
                        }
                        product.setLabels1(labs)
                    }
                    product.from = "oversea"
                    return product
                }

            class LabelResponse {

                var text: String? = null

                val label: Label
                get() {
                    return Label(text)
                }
            }

        }

        class TabResponse {

            var name: String? = null
            var show_name: String? = null
            var icon: String? = null

            fun toFilter(): FilterItem {
                val filterItem = FilterItem(name, show_name)
                filterItem.icon = icon
                return filterItem
            }
        }

        class CategoryResponse {
            var name: String? = null
            var show_name: String? = null
            fun toFilter(): FilterItem {
                return FilterItem(name, show_name)
            }
        }
    }

    fun requestAmazon(pg: Int, ps: Int, tab: String?, cid: String?, callback: (AmazonResponse?, Exception?)->Unit) {

        // Only page 1 sends filter=options. For pg=2 the value is null, and Retrofit leaves null
        // query parameters out of the URL.
        val filter = when (pg) {
            1 -> "options"
            else -> null
        }

        // A signing network manager and a Retrofit proxy for Api are built on each call, and the
        // shared NetWorkClient then runs the observable.
        val observable = NetWorkManager.Build().needSign(true).builder().create(Api::class.java).requestAmazon(filter, pg, ps, tab, cid)
        NetWorkClient.getInstance().call(observable, object : GWDConsumerResponse<GWDTResponse<AmazonResponse>>() {
            override fun response(t: GWDTResponse<AmazonResponse>?) {
                // When data is present, the callback receives it and return leaves response. A
                // missing body or data falls through to throw DataException instead of calling
                // back here.
                t?.data?.apply {
                    callback(this, null)
                    return
                }
                throw DataException()
            }
        }.hasConfig(), object : NetWorkError() {
            // Failures reach the caller with a null response and the exception.
            override fun onFailer(e: Exception?) {
                callback(null, e)
            }
        })
    }

    private interface Api {
        /**
         * column=oversea is fixed in the path, and the method's query parameters are added after
         * it. Their defaults matter only to other Kotlin callers, because requestAmazon passes
         * every argument explicitly.
         */
        @GET("app/featureBox?column=oversea")
        fun requestAmazon(@Query("filter") filter: String? = null, @Query("pg") pg: Int = 1, @Query("ps") ps:Int = 20, @Query("tab") tab: String? = null, @Query("cid") cid: String? = null): Observable<GWDTResponse<AmazonResponse>>
    }
}

/*
 * Fetches the bybt feature box from the server and turns the response into app models. requestBybt
 * builds a signed Retrofit call through NetWorkManager and runs it with NetWorkClient. It reports
 * either the response's data or the failure exception through a single callback. BybtResponse and
 * its nested classes hold the deserialized fields and have private setters. Their converter
 * methods map tabs and categories into FilterItem trees and list entries into BybtProduct objects.
 */
package com.gallavan.app.bybt.provider

import com.gallavan.app.bybt.model.BybtProduct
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

import java.util.ArrayList

import retrofit2.http.GET
import retrofit2.http.Query

class BybtNetProvider {

    private interface Api {
        /**
         * The column is fixed in the path, so every call targets bybt. The defaults here go
         * unused, because the wrapper below always passes every argument.
         */
        @GET("app/featureBox?column=bybt")
        fun requestBybt(@Query("filter") filter: String? = null,
                                @Query("pg") page: Int = 1,
                                @Query("ps") pageSize: Int = 20,
                                @Query("tab") tab: String? = null,
                                @Query("cid") cid: String? = null,
                                @Query("word") word: String? = null): Observable<GWDTResponse<BybtResponse>>
    }

    /**
     * Paging starts at 1. Retrofit leaves out null query values, so word, tab and cid are sent
     * only when given, and page 2 sends no filter at all.
     */
    fun requestBybt(page: Int = 1, pageSize: Int = 20, word: String? = null, tab: String? = null, cid: String? = null,
                        callback: (BybtResponse?, Exception?) -> Unit) {
        // filter options are only requested together with the first page
        val observable = NetWorkManager.Build().needSign(true).builder().create(Api::class.java)
            .requestBybt(if (page == 1)"options" else null, page, pageSize, tab, cid, word)

        // On success the callback gets (data, null). A null response or null data is not passed
        // on: it throws DataException instead of calling back.
        NetWorkClient.getInstance().call(observable, object : GWDConsumerResponse<GWDTResponse<BybtResponse>>() {
            override fun response(t: GWDTResponse<BybtResponse>?) {
                t?.let {
                    val data = it.data
                    if (data != null) {
                        callback(data, null)
                        return
                    }
                }
                throw DataException()
            }
        }.hasConfig(), object : NetWorkError() {
            // The failure path calls back with (null, e). The exception itself may be null.
            override fun onFailer(e: Exception?) {
                callback(null, e)
            }
        })
    }

    /**
     * Any of the three lists may be absent. Each getter below turns a missing or empty list into
     * null, never into an empty result.
     */
    class BybtResponse {
        var category: ArrayList<CategoryResponse>? = null
            private set
        var list: ArrayList<ListResponse>? = null
            private set
        var tabs : ArrayList<TabResponse>? = null
            private set
        class TabResponse {
            var icon: String? = null
                private set
            var name: String? = null
                private set
            var show_name: String? = null
                private set

            /**
             * Copies name and show_name into the FilterItem and adds the icon.
             * CategoryResponse.toFilter below does the same but leaves the icon out.
             */
            fun toFilter(): FilterItem {
                val item = FilterItem(name, show_name)
                item.icon = icon
                return item
            }
        }

        class CategoryResponse {
            var name: String? = null
                private set
            var show_name: String? = null
                private set

            fun toFilter(): FilterItem {
                return FilterItem(name, show_name)
            }
        }

        class ListResponse {
            var dp_id: String? = null
                private set
            var title: String? = null
                private set
            var img_url: String? = null
                private set
            var site_id: Int? = null
                private set
            var pretle: String? = null
                private set
            var price: Double? = null
                private set
            var promo_price: Double? = null
                private set
            var reduce: Double? = null
                private set
            var labels: ArrayList<LabelResponse>? = null
                private set
            var update_time: String? = null
                private set

            class LabelResponse {
                var text: String? = null
                    private set

                fun getLabel(): Label {
                    return Label(text)
                }
            }

            /**
             * dp_id becomes the product id, and every product is tagged with from = "bybt".
             */
            fun toBybtProduct(): BybtProduct {
                val product = BybtProduct(dp_id)
                product.title = title
                product.imageUrl = img_url
                // A Market is attached only when site_id is present. pretle then fills both
                // siteName and pretle, so a missing site_id drops pretle as well.
                site_id?.let {
                    val market = Market(it)
                    market.siteName = pretle
                    market.pretle = pretle
                    product.market = market
                }
                product.from = "bybt"
                product.promotionPrice = promo_price
                // The same price fills both the original list price and listPrice. promo_price
                // goes separately into promotionPrice.
                product.setListOrginalPrice(price)
                product.listPrice = price
                product.reduceValue = reduce

                val labels = this.labels
                // A null or empty label list sets null rather than an empty list. For example, two
                // labels give a list of two Label objects holding their text.
                product.setLabels1(if (labels.isNullOrEmpty()) {
                    null
                } else {
                    ArrayList<Label>().apply {
                        for (label in labels) {
                            this.add(label.getLabel())
                        }
                    }
                })

                return product
            }
        }

        fun getTab(): FilterItem? {
            val tabs = this.tabs
            if (tabs.isNullOrEmpty()) {
                return null
            }
            // Builds a root item with empty name and show name. It only groups the tabs as
            // subitems, in server order.
            return FilterItem("", "").apply {
                this.subitems = ArrayList<FilterItem>().apply {
                    for (tab in tabs) {
                        this.add(tab.toFilter())
                    }
                }
            }
        }

        fun getCategoryFilter(): FilterItem? {
            val category = this.category
            if (category.isNullOrEmpty()) {
                return null
            }
            return FilterItem("", "").apply {
                this.subitems = ArrayList<FilterItem>().apply {
                    for (cate in category) {
                        this.add(cate.toFilter())
                    }
                }
            }
        }

        /**
         * Converts each entry with toBybtProduct and keeps the response order. An empty or missing
         * list gives null.
         */
        fun getProductList(): ArrayList<BybtProduct>? {
            val list = this.list
            if (list.isNullOrEmpty()) {
                return null
            }
            return ArrayList<BybtProduct>().apply {
                for (it in list) {
                    add(it.toBybtProduct())
                }
            }
        }
    }
}

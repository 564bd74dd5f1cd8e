/*
 * Fetches latest-product pages and a category tree over the network and converts the parsed
 * DataResponse into FilterItem and UrlProduct values. Each request method builds a fresh Api proxy
 * with signing turned off, then hands the Observable to NetWorkClient with a success consumer and
 * a NetWorkError handler. Both paths report through one callback that gets either data or an
 * exception, never both. The nested response classes have no setters here and are read only
 * through their getters and to... converters.
 */
package com.gallavan.app.lowest.provider

import android.text.TextUtils
import com.gallavan.app.enty.UrlProduct
import com.gallavan.core.bean.ListProductResponse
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

class LowestDataProvider {

    /**
     * Optional query values are switched by flags: loadTab sends filter=options, page 1 sends
     * ck1=1, and fr sends fr=1. For example, page 2 with loadTab false and fr true sends only fr=1
     * among the three, because Retrofit leaves out null query parameters.
     */
    fun requestProductList(page: Int, pageSize: Int, loadTab: Boolean, tab: String?,
                           sort: String?, sp: String?, fr: Boolean, callback: (DataResponse?, Exception?) -> Unit) {

        val observable = NetWorkManager.Build()
                .needSign(false)
                .builder()
                .create(Api::class.java)
                .requestProducts(page, pageSize, tab, if (loadTab) "options" else null,
                        sort, sp, if (page == 1) "1" else null, if (fr) "1" else null)
        // Only this consumer has hasConfig() applied; the category request below passes its
        // consumer as is.
        NetWorkClient.getInstance().call(observable,
                object : GWDConsumerResponse<GWDTResponse<DataResponse>>() {
                    override fun response(body: GWDTResponse<DataResponse>?) {
                        // A missing body or a null data field does not call the callback here and
                        // throws DataException instead.
                        body?.data?.let {
                            callback(it, null)
                        } ?: throw DataException()
                    }
                }.hasConfig(),
                object : NetWorkError() {
                    override fun onFailer(e: Exception?) {
                        callback(null, e)
                    }
                })

    }
    /**
     * The filter query is fixed to cmap in the endpoint path, so this request takes only the tab.
     */
    fun requestCategories(tab: String?, callback: (DataResponse?, Exception?) -> Unit) {

        val observable = NetWorkManager.Build()
                .needSign(false)
                .builder()
                .create(Api::class.java)
                .requestCategories(tab)
        NetWorkClient.getInstance().call(observable,
                object : GWDConsumerResponse<GWDTResponse<DataResponse>>() {
                    override fun response(body: GWDTResponse<DataResponse>?) {
                        body?.data?.let {
                            callback(it, null)
                        } ?: throw DataException()
                    }
                },
                object : NetWorkError() {
                    override fun onFailer(e: Exception?) {
                        callback(null, e)
                    }
                })
    }

    private interface Api {
        /**
         * The level value is fixed in the path, and the annotated parameters are appended after
         * it.
         */
        @GET("app/LatestWorthy?level=more2")
        fun requestProducts(@Query("pg") pageIndex: Int, @Query("ps") pageSize: Int,
                            @Query("tab") tab: String?, @Query("filter") filter: String?,
                            @Query("sort") sort: String?, @Query("_sp") sp: String?,
                            @Query("ck1") ck: String?, @Query("fr") fr: String?): Observable<GWDTResponse<DataResponse>>

        @GET("app/LatestWorthy?level=more2&filter=cmap")
        fun requestCategories(@Query("tab") tab: String?): Observable<GWDTResponse<DataResponse>>

    }

    /**
     * Holds one parsed response; any field can be null when the body omits it, and every converter
     * below returns null in that case.
     */
    class DataResponse {

        private var list: ArrayList<ProductResponse>? = null
        private var options: OptionResponse? = null
        private var category: CategoryResponse? = null
        private var keywords: ArrayList<KeyWordResponse>? = null

        fun getOptions(): OptionResponse? {
            return options
        }

        fun getKeywords(): ArrayList<KeyWordResponse>? {
            return keywords
        }

        fun getList(): ArrayList<ProductResponse>? {
            return list
        }

        fun getCategory(): CategoryResponse? {
            return category
        }

        /**
         * Returns null for a null or empty keyword list; otherwise it builds a parent item whose
         * subitems are one entry per keyword. Because map keeps nulls, keywords ["a", ""] give
         * subitems [item for a, null].
         */
        fun toKeyWord() : FilterItem? {

            if (keywords.isNullOrEmpty()) return null

            val keyword = FilterItem("keyword", "物品词")

            keyword.subitems = keywords?.takeIf { !it.isNullOrEmpty() }?.map { it.toItemKeyWord() }

            return keyword
        }

        /**
         * Null when options is missing or its sort list is null or empty.
         */
        fun getSort(): FilterItem? {

           return options?.toSort()

        }

        /**
         * Wraps the converted tabs under a single parent item with key "tab"; null when there are
         * no tabs.
         */
        fun getTab(): FilterItem? {

            val tabs = options?.toTabs()
            if (tabs.isNullOrEmpty()) return null

            val tab = FilterItem("tab", "tab")
            tab.subitems = tabs
            return tab

        }

        /**
         * An empty list gives null, not an empty list. Products whose toProduct returns null are
         * dropped, so three entries with one failed conversion give two products.
         */
        fun getProducts(): ArrayList<UrlProduct>? {
            return list?.takeIf { it.isNotEmpty() }?.mapNotNull { it.toProduct() } as ArrayList<UrlProduct>?
        }

        fun toCategories(): ArrayList<FilterItem>? {

           return category?.toCategories()

        }

        class CategoryResponse {
            private var sub: ArrayList<SubResponse>? = null
            fun getSub(): ArrayList<SubResponse>? {
                return sub
            }

            class SubResponse {
                private var name: String? = null
                private var show_name: String? = null
                private var icon: String? = null
                private var sub: ArrayList<SubResponse>? = null
                fun getName(): String? {
                    return name
                }
                fun getShow_name(): String? {
                    return show_name
                }
                fun getIcon(): String? {
                    return icon
                }
                fun getSub(): ArrayList<SubResponse>? {
                    return sub
                }
                /**
                 * Conversion covers only two levels: children go through the private overload,
                 * which copies name, show_name and icon but not their sub, so deeper levels are
                 * dropped.
                 */
                fun toCategory(): FilterItem {
                    val item = FilterItem(this.name, this.show_name)
                    item.icon = this.icon
                    item.subitems = sub?.takeIf { !it.isNullOrEmpty() }?.map { toCategory(it) }

                    return item
                }
                private fun toCategory(response: SubResponse):FilterItem {
                    val item = FilterItem(response.name, response.show_name)
                    item.icon = response.icon
                    return item
                }
            }

            /**
             * Null when the top-level list is null or empty; otherwise one item per top-level
             * entry, in order.
             */
            fun toCategories(): ArrayList<FilterItem>? {

                if (sub.isNullOrEmpty()) return null
                return ArrayList(sub?.map { it.toCategory() })

            }
        }

        class KeyWordResponse {

            private var name: String? = null
            private var cnt: Int? = null

            fun getName(): String? {
                return name
            }

            fun getCnt(): Int? {
                return cnt
            }
            /**
             * Returns null when the name is null or empty; otherwise the name serves as both
             * arguments of the item.
             */
            fun toItemKeyWord(): FilterItem? {
                val name: String? = this.name

                if (TextUtils.isEmpty(name)) return null

                return FilterItem(name, name)
            }

        }

        class OptionResponse {

            private var sort: ArrayList<SortResponse>? = null
            private var tabs: ArrayList<TabResponse>? = null

            fun getSort(): ArrayList<SortResponse>? {
                return sort
            }

            class SortResponse {
                private var name: String? = null

                private var show: String? = null

                fun getName(): String? {
                    return name
                }

                fun getShow(): String? {
                    return show
                }
                /**
                 * Builds the item from name and show; null fields are passed through unchanged.
                 */
                fun toSortFilter():FilterItem {
                    return FilterItem(name, show)
                }

            }

            fun getTabs(): ArrayList<TabResponse>? {
                return tabs
            }

            class TabResponse {
                private var name: String? = null
                private var show_name: String? = null
                private var icon: String? = null
                private var sub: ArrayList<TabResponse>? = null
                private var cnt: Int? = null

                fun getName(): String? {
                    return name
                }

                fun getShow_name(): String? {
                    return show_name
                }

                fun getIcon(): String? {
                    return icon
                }

                fun getSub(): ArrayList<TabResponse>? {
                    return sub
                }

                fun getCnt(): Int? {
                    return cnt
                }
                fun toItemTab():FilterItem {
                    return toItemTab(this)
                }
                /**
                 * Recurses through sub at any depth, unlike the category conversion, and copies
                 * the icon at every level. A null or empty sub leaves subitems null.
                 */
                private fun toItemTab(itemResponse: TabResponse):FilterItem {
                    val item = FilterItem(itemResponse.name, itemResponse.show_name)
                    item.subitems = itemResponse.sub?.takeIf { !it.isNullOrEmpty() }?.let {
                       it.map { toItemTab(it) }
                    }
                    item.icon = itemResponse.icon

                    return item
                }
            }

            /**
             * The parent item has key "sort" and an empty label; each sort entry becomes one child
             * in response order.
             */
            fun toSort(): FilterItem? {
                if (sort.isNullOrEmpty()) return null
                val item = FilterItem("sort", "")
                item.subitems = sort!!.map { it.toSortFilter() }
                return item
            }

            /**
             * Returns a new list of converted top-level tabs, each with its whole sub tree; null
             * when tabs is null or empty.
             */
            fun toTabs(): ArrayList<FilterItem>? {
                if (tabs.isNullOrEmpty()) return null
                return ArrayList(tabs!!.map { it.toItemTab() })
            }
        }

        class ProductResponse : ListProductResponse() {

            /**
             * Passes "latest" to the inherited createProduct and returns its result, which is
             * allowed to be null.
             */
            fun toProduct(): UrlProduct? {

                return createProduct("latest")

            }
        }
    }
}

/*
 * Loads the hot-alert product feed page by page and turns each response into UI state for an MVI
 * screen. The nested response classes are filled from the JSON body and converted into app
 * entities (products, markets, coupons, buy steps, labels and a tab filter). reduce maps each
 * intent to refresh or request. Both build a signed Retrofit call through NetWorkManager and hand
 * it to NetWorkClient. The `page` counter is shared by all requests: it counts pages loaded so
 * far. Each callback moves it up before deciding between first-page and later-page states, and
 * moves it back down when a page fails.
 */
package com.gallavan.app.hjxb

import android.util.Pair
import androidx.lifecycle.viewModelScope
import com.gallavan.app.enty.Coupon
import com.gallavan.app.enty.HJXBProduct
import com.gallavan.app.enty.Market
import com.gallavan.core.exception.DataException
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.mvi.BaseMVIViewModel
import com.gallavan.core.net.NetWorkClient
import com.gallavan.core.net.NetWorkManager
import com.gallavan.core.net.response.GWDConsumerResponse
import com.gallavan.core.net.response.NetWorkError
import com.gallavan.core.util.DateUtils
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.http.GET
import retrofit2.http.Query

class HJXBViewModel : BaseMVIViewModel<HJXBUIState, HJXBIntent, HJXBSingleEvent>(
    HJXBUIState.initial
) {

    private interface Api {

        @GET("app/hotAlert")
        fun requestProductList(
            @Query("filter") filter: String?,
            @Query("tab") tab: String?,
            @Query("pg") page: Int,
            @Query("ps") pageSize: Int
        ): Observable<HotAlertResponse>
    }

    /**
     * Top-level response body. Nothing in this file writes these private-set fields; their values
     * come from the deserialized response, and a missing `data` makes both converters return null.
     */
    private class HotAlertResponse {
        var data: DataResponse? = null
            private set

        fun getTabs(): FilterItem? {
            return data?.toTabs()
        }

        fun toProducts(): ArrayList<HJXBProduct>? {
            return data?.toProducts()
        }

        class DataResponse {
            var list: ArrayList<ListResponse>? = null
                private set
            var tabs: ArrayList<TabResponse>? = null
                private set

            /**
             * Wraps every tab in one parent FilterItem whose subitems keep the response order.
             * Returns null when tabs are absent or empty, which request reads as "no tabs".
             */
            fun toTabs(): FilterItem? {
                val list = this.tabs
                if (list.isNullOrEmpty()) {
                    return null
                }
                val item = FilterItem("tab", "tab")
                val subitems = ArrayList<FilterItem>()
                for (tab in list) {
                    subitems.add(tab.toItemTab())
                }
                item.subitems = subitems
                return item
            }

            /**
             * Returns null rather than an empty list when there are no items. request treats that
             * null as a DataException, so an empty page counts the same as a failed one.
             */
            fun toProducts(): ArrayList<HJXBProduct>? {
                val list = this.list
                if (list.isNullOrEmpty()) {
                    return null
                }
                val products = ArrayList<HJXBProduct>()
                for (item in list) {
                    products.add(item.toItemHJXBProduct())
                }
                return products
            }

            class TabResponse {
                var aid: String? = null
                    private set
                var name: String? = null
                    private set

                /**
                 * Maps `aid` and `name` straight to the FilterItem, so the chosen tab's `aid` is
                 * presumably what ends up in `tab` for later requests.
                 */
                fun toItemTab(): FilterItem {
                    return FilterItem(aid, name)
                }
            }

            class ListResponse {
                var dp_id: String? = null
                    private set
                var title: String? = null
                    private set
                var show_title: String? = null
                    private set
                var price: Double? = null
                    private set
                var prisuf: String? = null
                    private set
                var ptag: String? = null
                    private set
                var img_url: String? = null
                    private set
                var site_id: Int? = null
                    private set
                var site_name: String? = null
                    private set
                var site_icon: String? = null
                    private set
                var shop_name: String? = null
                    private set
                var update_time: String? = null
                    private set
                var img_sets: ArrayList<String>? = null
                    private set
                var buy_text: String? = null
                    private set
                var buy_imgs: ArrayList<String>? = null
                    private set
                var buy_steps: ArrayList<BuyStepResponse>? = null
                    private set
                var labels: ArrayList<LabelResponse>? = null
                    private set
                var coupon: CouponResponse? = null
                    private set

                /**
                 * Builds one HJXBProduct. `dp_id` must be present: the `!!` throws when it is
                 * null, and the whole page's conversion then fails.
                 */
                fun toItemHJXBProduct(): HJXBProduct {
                    val product = HJXBProduct(dp_id!!)
                    product.title = title
                    product.imageUrl = img_url
                    product.price = price
                    // A Market is attached only when `site_id` is present. Icon, site name and
                    // shop name are dropped when it is missing, even if they were sent.
                    site_id?.let { siteId ->
                        val market = Market(siteId)
                        market.iconUrl = site_icon
                        market.siteName = site_name
                        market.shopName = shop_name
                        product.market = market
                    }
                    // Empty or missing times are skipped. A string that DateUtils cannot parse
                    // yields a null updateTime, not an error.
                    if (!update_time.isNullOrEmpty()) {
                        product.updateTime = DateUtils.dateFromString(update_time!!)?.time
                    }
                    product.setImageUrls(img_sets)
                    product.priceSuf = prisuf
                    product.ptag = ptag
                    product.showTitle = show_title
                    product.buyText = buy_text
                    // Steps with an empty `pre` are filtered out by toBuyStep. If every step is
                    // filtered, `_buySteps` is an empty list rather than null.
                    if (!buy_steps.isNullOrEmpty()) {
                        val buySteps = ArrayList<HJXBProduct._BuyStep>()
                        for (item in buy_steps!!) {
                            item.toBuyStep()?.also {
                                buySteps.add(it)
                            }
                        }
                        product._buySteps = buySteps
                    }
                    // Labels with null text are dropped. Empty-string text is still kept, because
                    // toItemLabel checks only for null.
                    if (!labels.isNullOrEmpty()) {
                        val productLabels = ArrayList<HJXBProduct._Label>()
                        for (label in labels!!) {
                            label.toItemLabel()?.also {
                                productLabels.add(it)
                            }
                        }
                        product._labels = productLabels
                    }
                    product.orderImageList = buy_imgs
                    // No coupon in the response leaves product.coupon null.
                    product.coupon = coupon?.getItemCoupon()
                    return product
                }

                class BuyStepResponse {
                    var pre: String? = null
                        private set
                    var suf: String? = null
                        private set
                    var sub: ArrayList<SubResponse>? = null
                        private set

                    /**
                     * `pre` becomes the step's constructor argument and `suf` its description.
                     * Sub-items are set only when `sub` has entries; otherwise `items` keeps its
                     * default.
                     */
                    fun toBuyStep(): HJXBProduct._BuyStep? {
                        if (pre.isNullOrEmpty()) {
                            return null
                        }
                        val buyStep = HJXBProduct._BuyStep(pre!!)
                        buyStep.desc = suf
                        if (!sub.isNullOrEmpty()) {
                            val subs = ArrayList<HJXBProduct._BuyStep.Item>()
                            for (item in sub!!) {
                                subs.add(item.toBuyStepItem())
                            }
                            buyStep.items = subs
                        }
                        return buyStep
                    }

                    class SubResponse {
                        var n: String? = null
                            private set
                        var s: String? = null
                            private set
                        var u: String? = null
                            private set

                        fun toBuyStepItem(): HJXBProduct._BuyStep.Item {
                            return HJXBProduct._BuyStep.Item(n, s, u)
                        }
                    }
                }

                class LabelResponse {
                    var text: String? = null
                        private set
                    var show: String? = null
                        private set
                    var attr: AttrResponse? = null
                        private set

                    /**
                     * The only color taken from `attr` is `color`, copied into `attr_colors` as
                     * is.
                     */
                    fun toItemLabel(): HJXBProduct._Label? {
                        if (text == null) {
                            return null
                        }
                        val label = HJXBProduct._Label(text!!)
                        label.show = show
                        label.attr_colors = attr?.color
                        return label
                    }

                    class AttrResponse {
                        var color: String? = null
                            private set
                    }
                }

                class CouponResponse {
                    var url: String? = null
                        private set
                    var value: Double? = null
                        private set
                    var detail: String? = null
                        private set
                    var tag: String? = null
                        private set
                    var left: LeftResponse? = null
                        private set

                    /**
                     * The response `value` goes into Coupon.price, while Coupon.value gets the
                     * (suffix, number) pair from `left`. For example, left {num: 10.0, suf: "x"}
                     * gives value Pair("x", 10.0), and a missing `left` gives null.
                     */
                    fun getItemCoupon(): Coupon {
                        val coupon = Coupon()
                        coupon.url = url
                        coupon.price = value
                        coupon.detail = detail
                        coupon.tag = tag
                        coupon.value = left?.getCouponValue()
                        return coupon
                    }

                    class LeftResponse {
                        var num: Double? = null
                            private set
                        var suf: String? = null
                            private set

                        fun getCouponValue(): Pair<String, Double> {
                            // android.util.Pair puts `suf` first and `num` second; either one may
                            // be null.
                            return Pair.create(suf, num)
                        }
                    }
                }
            }
        }
    }

    /**
     * Number of pages loaded so far. Requests ask for `page + 1`, so it is 0 before the first page
     * and 1 right after the first page succeeds.
     */
    private var page = 0
    private val pageSize = 20
    /**
     * Public and writable from outside; request sends it as the `tab` query. While it is null,
     * initial loads also ask for the "options" filter.
     */
    var tab: String? = null
    /**
     * Set to true on the first successful page; nothing in this class sets it back to false.
     */
    var hasProducts = false
        private set
    /**
     * Updated only on initial loads: true when the response carried at least one tab.
     */
    var hasTabs = false
        private set

    private val _appbarIsClosed = MutableStateFlow(false)
    /**
     * Each read returns a read-only view of the same backing flow, so collectors cannot emit into
     * it.
     */
    val appBarIsClosed: Flow<Boolean>
        get() {
            return _appbarIsClosed.asStateFlow()
        }

    /**
     * Emission happens in a coroutine, so the new value may not be visible when this returns.
     * StateFlow does not re-emit when the value is unchanged.
     */
    fun toggleAppBar(isClosed: Boolean) {
        viewModelScope.launch {
            _appbarIsClosed.emit(isClosed)
        }
    }

    /**
     * Init and an init-type NetErrorClickRefresh restart from page 1 behind a Loading page.
     * Refresh restarts quietly. LoadMore continues from the current `page` without resetting it.
     */
    override suspend fun reduce(intent: HJXBIntent) {
        when (intent) {
            is HJXBIntent.Init -> {
                refresh(true)
            }

            is HJXBIntent.Refresh -> {
                refresh(false)
            }

            is HJXBIntent.NetErrorClickRefresh -> {
                // Shows Loading even when `isInit` is false, since refresh only shows Loading for
                // init requests.
                updateState { copy(statePageUIState = StatePageUIState.Loading) }
                refresh(intent.isInit)
            }

            is HJXBIntent.LoadMore -> {
                request(false)
            }
        }
    }

    private fun refresh(isInit: Boolean) {
        // Reset and request run in a launched coroutine, so the reset to page 0 happens just
        // before the call is built, not when the intent arrives.
        viewModelScope.launch {
            if (isInit) {
                updateState {
                    copy(statePageUIState = StatePageUIState.Loading)
                }
            }
            // Resetting here is what makes the next response count as page 1, so it replaces the
            // list instead of adding to it.
            page = 0
            request(isInit)
        }
    }

    private fun request(isInit: Boolean) {
        // Signing is switched on for every feed call. The call object is built fresh on each
        // request.
        val observable = NetWorkManager.Build()
            .needSign(true)
            .builder()
            .create(Api::class.java)
            .requestProductList(
                filter = if (isInit) {
                    // "options" is requested only on an initial load with no tab chosen. Every
                    // other request sends no filter.
                    if (tab == null) {
                        "options"
                    } else {
                        null
                    }
                } else {
                    null
                },
                tab = tab,
                page = page + 1,
                pageSize = pageSize
            )
        NetWorkClient.getInstance().call(observable, object : GWDConsumerResponse<HotAlertResponse>() {
                override fun response(t: HotAlertResponse?) {
                    if (t == null) {
                        // A null body is turned into an exception. It is thrown from inside the
                        // consumer callback, so NetWorkClient decides what happens next.
                        throw DataException()
                    }
                    // Counts the page before the checks below, so `page == 1` means this response
                    // was the first page. For example, a LoadMore from page 1 asks for pg=2, and
                    // this sets page to 2.
                    page++
                    viewModelScope.launch {
                        // 列表加载状态处理
                        var exception: DataException? = null
                        val products = t.toProducts()
                        if (products.isNullOrEmpty()) {
                            exception = DataException()
                        }
                        exception?.also {
                            // 加载失败
                            if (page == 1) {
                                updateState {
                                    copy(
                                        statePageUIState =
                                        if (ExceptionManager.isNetErr(it)) {
                                            StatePageUIState.NetError
                                        } else {
                                            StatePageUIState.Empty
                                        }
                                    )
                                }
                            } else {
                                updateState {
                                    copy(
                                        listUIState = ListUIState.ProductListGetFailed(
                                            false,
                                            it,
                                            System.currentTimeMillis()
                                        )
                                    )
                                }
                            }
                            // Undoes the increment, so a later LoadMore asks for the same page
                            // number again.
                            page--
                        } ?: run {
                            // On success `page` keeps its increment. The first flag is `page ==
                            // 1`, so page 1 replaces the list and later pages are appended.
                            hasProducts = true
                            // 加载成功
                            updateState {
                                copy(
                                    listUIState = ListUIState.ProductListGetDone(
                                        page == 1,
                                        products!!,
                                        System.currentTimeMillis()
                                    ),
                                    statePageUIState = StatePageUIState.Hide
                                )
                            }
                        }

                        // 融合选项数据源处理
                        val tabsFilter = t.getTabs()
                        // Preselects the first tab so the tab row starts with one selected entry.
                        tabsFilter?.subitems?.also { tabs ->
                            if (tabs.isNotEmpty()) {
                                tabsFilter.singleToggleChild(tabs[0], true)
                            }
                        }
                        // Tabs are applied only on initial loads. Refresh and LoadMore responses
                        // leave tabs unchanged.
                        if (isInit) {
                            // This is set from the parsed tabs even when the product part of the
                            // same response failed.
                            hasTabs = !tabsFilter?.subitems.isNullOrEmpty()
                            viewModelScope.launch {
                                updateState {
                                    copy(
                                        statePageUIState = if (exception == null) {
                                            StatePageUIState.Hide
                                        } else {
                                            statePageUIState
                                        },
                                        tabs = tabsFilter
                                    )
                                }
                            }
                        }
                    }
                }
            }, object : NetWorkError() {
                // Uses the same bump-check-undo pattern as the empty-page path. `page` ends where
                // it started, so a failed first load leaves it at 0 and the next refresh or
                // LoadMore asks for page 1 again.
                override fun onFailer(e: Exception) {
                    viewModelScope.launch {
                        // 暂时指向请求失败的页码
                        page++
                        if (page == 1) {
                            updateState {
                                copy(
                                    statePageUIState = if (ExceptionManager.isNetErr(e)) {
                                        StatePageUIState.NetError
                                    } else {
                                        StatePageUIState.Empty
                                    }
                                )
                            }
                        } else {
                            updateState {
                                copy(
                                    listUIState = ListUIState.ProductListGetFailed(
                                        false,
                                        e,
                                        System.currentTimeMillis()
                                    )
                                )
                            }
                        }
                        page--
                    }
                }
            })
    }
}

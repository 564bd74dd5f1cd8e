/*
 * Loads one product's history page by page from a signed Retrofit endpoint and publishes each
 * result or failure as a UI state. Callers set dpId and sid, then send LoadData intents; these
 * pass through a Channel and are handled one at a time by a collector started in init. A refresh
 * disposes any running request and resets the page counter, while a load-more is skipped while a
 * request is in flight. Responses arrive on the main thread and are mapped from ZDMResponse to
 * ZDMProduct objects. The result is pushed into a StateFlow together with a flag that marks the
 * first page.
 */
package com.gallavan.app.detail.activity.vm

import android.text.TextUtils
import android.util.Pair
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallavan.app.enty.Coupon
import com.gallavan.app.enty.Label
import com.gallavan.app.enty.Market
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.enty.ZDMProduct
import com.gallavan.app.model.LookedManager
import com.gallavan.core.exception.DataException
import com.gallavan.core.net.NetWorkManager
import com.gallavan.core.net.response.GWDConsumerResponse
import com.gallavan.core.net.response.GWDTResponse
import com.gallavan.core.net.response.NetWorkError
import com.gallavan.core.util.DateUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import retrofit2.http.GET
import retrofit2.http.Query

class ZDMProductViewModel: ViewModel() {

    /**
     * Number of pages loaded so far; request always asks for page + 1, so the first request after
     * a refresh asks for pg=1.
     */
    private var page = 0
    private val pageSize = 20
    /**
     * The current subscription. refresh disposes it so a stale response cannot change page, and
     * loadMore checks it to avoid overlapping requests.
     */
    private var requestDisposable: Disposable? = null
    var sid: String? = null

    /**
     * Must be set before a LoadData intent; while it is null, request publishes a first-page
     * failure instead of calling the network.
     */
    var dpId: String? = null
    private val _zdmDetailUIState = MutableStateFlow<ZDMDetailUIState>(ZDMDetailUIState.INIT)
    /**
     * A rendezvous channel: send suspends until the collector takes the intent, which is why
     * sendIntent sends from a launched coroutine instead of blocking the caller.
     */
    private val _zdmDetailIntent = Channel<ZDMDetailIntent>()
    private val zdmDetailIntent: Flow<ZDMDetailIntent> = _zdmDetailIntent.receiveAsFlow()
    val zdmDetailUIState: StateFlow<ZDMDetailUIState>
        get() = _zdmDetailUIState.asStateFlow()


    /**
     * The collector lives as long as viewModelScope, so intents are handled one after another in
     * the order they are received.
     */
    init {
        viewModelScope.launch {
            zdmDetailIntent.collect {
                handlerIntent(it)
            }
        }
    }

    /**
     * The lambda gets the current state and returns the new one. update runs it immediately, so
     * values it reads, such as page, are taken at the moment of the call.
     */
    fun sendUIState (copy: (ZDMDetailUIState) -> ZDMDetailUIState) {
        _zdmDetailUIState.update {
            copy(_zdmDetailUIState.value)
        }
    }

    fun sendIntent (intent: ZDMDetailIntent) {
        viewModelScope.launch {
            _zdmDetailIntent.send(intent)
        }
    }

   /**
    * LoadData with isRefresh true restarts from the first page; otherwise the next page is
    * appended.
    */
   private fun handlerIntent (intent: ZDMDetailIntent) {
        when (intent) {
            is ZDMDetailIntent.LoadData -> {
                if (intent.isRefresh) {
                    refresh()
                } else {
                    loadMore()
                }
            }
        }
    }

    private interface Api {

        @GET("app/ProductHistory")
        fun requestProductHistory(
            @Query("dp_id") dpId: String, @Query("sid") sid: String?,
            @Query("pg") page: Int, @Query("ps") pageSize: Int): Observable<GWDTResponse<ZDMResponse>>
    }

    /**
     * Disposing first stops an older response from arriving after the reset and advancing page
     * past the restarted list.
     */
    private fun refresh () {
        requestDisposable?.dispose()
        page = 0
        request ()
    }

    /**
     * The check passes only when a stored subscription reports that it is not disposed; with no
     * subscription yet (null), the comparison is false and the request goes ahead.
     */
    private fun loadMore () {
        if (requestDisposable?.isDisposed == false) return
        request ()
    }

    private fun request () {
         if (dpId != null) {
             // The call runs on the io scheduler and both callbacks run on the main thread, so
             // page is only changed on the main thread.
             requestDisposable = NetWorkManager.Build()
                 .needSign(true)
                 .builder()
                 .create(Api::class.java)
                 .requestProductHistory(dpId!!, sid, page + 1, pageSize)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(object : GWDConsumerResponse<GWDTResponse<ZDMResponse>>() {
                     // A null response, a null data field, or a page with no products all end in a
                     // thrown DataException instead of a state update.
                     override fun response(t: GWDTResponse<ZDMResponse>?) {
                         if (t == null) {
                             throw DataException()
                         }
                         if (t.data == null) {
                             throw DataException()
                         }
                         // toZDMProductList returns null when the list is missing or empty, so an
                         // empty page is treated as a failure here.
                         val zdmProducts = t.data.toZDMProductList()
                         if (zdmProducts != null && !zdmProducts.isEmpty()) {
                             // page is raised only after a non-empty page. Example: after a
                             // refresh page goes from 0 to 1, so page == 1 marks the state as the
                             // first page; the next load goes from 1 to 2 and the flag is false.
                             page += 1
                             sendUIState {
                                 ZDMDetailUIState.DataLoadData(
                                     page == 1,
                                     zdmProducts
                                 )
                             }
                         } else {
                             throw DataException()
                         }
                     }
                 }, object: NetWorkError() {
                     override fun onFailer(error: Exception) {
                         // The temporary increment lets page == 1 give the same first-page flag as
                         // the success path, since update evaluates the lambda at once. The
                         // decrement then restores the counter so the same page is asked for
                         // again. Example: page 0 → 1 (flag true) → 0.
                         page += 1
                         sendUIState { ZDMDetailUIState.DataLoadDataException(page == 1, error) }
                         page -= 1
                     }
                 })
        } else {
             // A missing dpId is reported as a failure on the first page.
             sendUIState { ZDMDetailUIState.DataLoadDataException(true, DataException()) }
        }
    }
    /**
     * Disposing stops late callbacks from updating state. Closing the channel ends the
     * receiveAsFlow collection started in init.
     */
    override fun onCleared() {
        super.onCleared()
        requestDisposable?.dispose()
        _zdmDetailIntent.close()
    }

    /**
     * Holds the response payload. Its setters are private, so outside code can read the values but
     * cannot change them.
     */
    class ZDMResponse {
        var list: ArrayList<ListResponse>? = null
            private set
        /**
         * Items for which toZDMProduct returns null are dropped. As written, toZDMProduct always
         * returns an object, so every item is kept and the result has the same size as list.
         */
        fun toZDMProductList(): ArrayList<ZDMProduct>? {
            if (list.isNullOrEmpty()) return null
            val zdmProducts = ArrayList<ZDMProduct>()
            list?.forEach {
                val zdmProduct = it.toZDMProduct()
                if (zdmProduct != null) {
                    zdmProducts.add(zdmProduct)
                }
            }
            return zdmProducts
        }

        class ListResponse {
            var type: String? = null
                private set
            var dp_id: String? = null
                private set
            var title: String? = null
                private set
            var show_title: String? = null
                private set
            var img_url: String? = null
                private set
            var _sp: String? = null
                private set
            var sales_str: String? = null
                private set
            var review_str: String? = null
                private set
            var sale_cnt: Long? = null
                private set
            var review_cnt: Long? = null
                private set
            var price: Double? = null
                private set
            var etag: String? = null
                private set
            var price_info: String? = null
                private set
            var org_price: Double? = null
                private set
            var price_info_clean: String? = null
                private set
            var site_id: Int? = null
                private set
            var shop_name: String? = null
                private set
            var site_name: String? = null
                private set
            var site_icon: String? = null
                private set
            var update_time: String? = null
                private set
            var _def: DefResponse? = null
                private set
            var stock: String? = null
                private set
            var coupon: CouponResponse? = null
                private set
            var labels: ArrayList<LabelResponse>? = null
                private set
            var features: ArrayList<LabelResponse>? = null
                private set
            var append_content: String? = null
                private set
            var append_content_new: String? = null
                private set
            var puzzle: Int? = null
                private set
            var category_id: String? = null
                private set
            var category: String? = null
                private set
            var brand: String? = null
                private set
            var keyword: String? = null
                private set
            var share_url: String? = null
                private set
            var url: String? = null
                private set
            var img_sets: ArrayList<String>? = null
                private set
            var order_img: ArrayList<String>? = null
                private set
            var reduce: Double? = null
                private set
            var price_desc: String? = null
                private set
            var original_url: String? = null
                private set
            var ptype: Int? = null
                private set
            var pretle: String? = null
                private set
            var pinfo: String? = null
                private set
            var pinfo_short: String? = null
                private set
            var descs: DescsResponse? = null
                private set
            var usp: ArrayList<String>? = null
                private set
            var buy_steps: ArrayList<BuyStepResponse>? = null
                private set
            var sid: String? = null
                private set

            class LabelResponse {

                var text: String? = null
                    private set
                var click: ClickResponse? = null
                    private set
                var attr: AttrResponse? = null
                    private set

                /**
                 * Always returns a Label built from text. ctrl, from and color are copied only
                 * when attr is present, and the click type and content stay null when click is
                 * absent.
                 */
                fun toItemLabel(): Label? {
                    val itemLabel = Label(text)
                    if (attr != null) {
                        with(attr) {
                            itemLabel.setCtrl(this?.ctrl)
                            itemLabel.from = this?.from
                            itemLabel.colorStr = this?.color
                        }
                    }
                    itemLabel.clickType = click?.type
                    itemLabel.clickContent = click?.cont
                    return itemLabel
                }

                class ClickResponse {
                    var type: String? = null
                        private set
                    var cont: String? = null
                        private set
                }

                class AttrResponse {
                    var ctrl: Int? = null
                        private set
                    var from: String? = null
                        private set
                    var color: String? = null
                        private set
                }
            }

            class DefResponse {
                var skip_promo: Int? = null
                    private set
                var add_dot: Int? = null
                    private set

                /**
                 * True only when skip_promo is exactly 1; a null or any other value gives false.
                 */
                fun skipPromo(): Boolean {
                    return skip_promo != null && skip_promo == 1
                }

                /**
                 * Same rule as skipPromo: only add_dot == 1 gives true.
                 */
                fun addDot(): Boolean {
                    return add_dot != null && add_dot == 1
                }
            }

            class CouponResponse {
                var left: LeftResponse? = null
                    private set
                var detail: String? = null
                    private set
                var value: Double? = null
                    private set
                var url: String? = null
                    private set
                var tag: String? = null
                    private set

                /**
                 * The coupon's price comes from value and its value from the left pair. When left
                 * is null, coupon.value stays null.
                 */
                fun getItemCoupon(): Coupon? {
                    val coupon = Coupon()
                    coupon.url = url
                    coupon.price = value
                    coupon.detail = detail
                    coupon.tag = tag
                    coupon.value = left?.getCouponValue()
                    return coupon
                }

                class LeftResponse {
                    var suf: String? = null
                        private set
                    var num: Double? = null
                        private set
                    /**
                     * android.util.Pair accepts nulls, so a missing suffix or number yields a Pair
                     * holding null rather than failing.
                     */
                    fun getCouponValue(): Pair<String, Double> {
                        return Pair.create(suf, num)
                    }
                }
            }

            class DescsResponse {
                var total_pri: Double? = null
                    private set
                var buy_source: String? = null
                    private set
                var buy_cnt: Int? = null
                    private set

                /**
                 * Copies buy source, buy count and total paid price into a new Desc, keeping any
                 * nulls.
                 */
                fun getZDMDesc(): QWProduct.Desc? {
                    val desc = QWProduct.Desc()
                    desc.buySource = buy_source
                    desc.buyCount = buy_cnt
                    desc.totalPayPrice = total_pri
                    return desc
                }
            }

            //购买方式
            class BuyStepResponse {
                var pref: String? = null
                    private set
                var text: String? = null
                    private set

                fun toBuyStep(): ZDMProduct.BuyStep {
                    return ZDMProduct.BuyStep(pref, text)
                }
            }

            /**
             * Copies each field into a new ZDMProduct keyed by dp_id. Nested objects are converted
             * by their own helpers, and optional parts are set only when present.
             */
            fun toZDMProduct(): ZDMProduct? {
                val zdmProduct = ZDMProduct(dp_id)
                zdmProduct.title = title
                zdmProduct.listTitle = show_title
                zdmProduct.imageUrl = img_url
                zdmProduct.sp = _sp
                zdmProduct.salesCountStr = sales_str
                zdmProduct.reviewCountStr = review_str
                zdmProduct.salesCount = sale_cnt
                zdmProduct.commentsCount = review_cnt
                // 划线价优先级比 现价 高
                if (org_price != null && org_price!! > 0.0) {
                    zdmProduct.price = org_price
                    zdmProduct.listPrice = org_price
                } else {
                    zdmProduct.price = price
                    zdmProduct.listPrice = price
                }
                zdmProduct.etag = etag
                zdmProduct.promotionPrice = price
                // Every item converted here gets promotion type 1, whatever the response holds.
                zdmProduct.currentPromotionType = 1
                zdmProduct.priceInfo = price_info
                zdmProduct.originalPrice = org_price
                zdmProduct.priceInfoClean = price_info_clean
                zdmProduct.setListOrginalPrice(org_price)
                var market: Market? = null
                // A Market is built only when site_id is present; otherwise the product's market
                // is set to null.
                if (site_id != null) {
                    market = Market(site_id!!.toInt())
                    market.shopName = shop_name
                    market.siteName = site_name
                    market.iconUrl = site_icon
                    market.setPtype(ptype)
                    market.pretle = pretle
                }
                zdmProduct.market = market
                // Time is stored only for a non-empty string. If dateFromString returns null,
                // updateTime stays unset.
                if (!TextUtils.isEmpty(update_time)) {
                    val date = DateUtils.dateFromString(update_time)
                    zdmProduct.updateTime = date?.time
                }
                // The add-dot and skip-promo flags are written only when _def is present.
                _def?.let {
                    zdmProduct.setNeedAddDot(it.addDot())
                    zdmProduct.setSkipPromo(it.skipPromo())
                }
                // A stock of exactly "0" gives state 1. Any other value, including null, gives
                // state 0.
                zdmProduct.state = if ("0" == stock) 1 else 0
                zdmProduct.coupon = coupon?.getItemCoupon()
                // Builds two lists from the same entries. The first holds only texts, skipping
                // entries whose text is null. The second holds one Label per entry. An empty
                // labels list sets both to null.
                if (labels != null) {
                    labels?.run {
                        val list: List<String>? = if (!isNullOrEmpty()) {
                            val arrayList = ArrayList<String>()
                            this.forEach {
                                if (it.text != null) {
                                    arrayList.add(it.text!!)
                                }
                            }
                            arrayList
                        } else null
                        zdmProduct.labels = list
                        val list1: List<Label?>? = if (!isNullOrEmpty()) {
                            val arrayList = ArrayList<Label?>()
                            this.forEach {
                                arrayList.add(it.toItemLabel())
                            }
                            arrayList
                        } else null
                        zdmProduct.setLabels1(list1)
                    }
                }
                // Each feature becomes a Label; an empty list is stored as null, and a null
                // features field leaves features unset.
                if (features != null) {
                    features?.run{
                        val list: List<Label?>? = if (!isNullOrEmpty()) {
                            val arrayList = ArrayList<Label?>()
                            this.forEach {
                                arrayList.add(it.toItemLabel())
                            }
                            arrayList
                        } else null
                        zdmProduct.features = list
                    }
                }
                // Both the detail and the list recommendation text come from append_content.
                zdmProduct.recommend = append_content
                zdmProduct.listRecommend = append_content
                zdmProduct.promotionType = puzzle
                zdmProduct.setCategoryKey(category_id)
                zdmProduct.setCategoryName(category)
                zdmProduct.brand = brand
                zdmProduct.setKeyword(keyword)
                zdmProduct.unionUrl = url
                zdmProduct.shareUrl = share_url
                // The same image list is used as both the current and the default image URLs.
                zdmProduct.imageUrls = img_sets
                zdmProduct.setDefaultImageUrls(img_sets)
                zdmProduct.priceAmount = reduce
                zdmProduct.priceInfo2 = price_desc
                zdmProduct.url = original_url
                // Marked as looked when LookedManager holds a local record for this dp_id under
                // the ZDM config.
                zdmProduct.setLooked(LookedManager.getInstance().getLocalProduct(LookedManager.Config.ZDM, dp_id) != null)
                descs?.let {
                    zdmProduct.descBean = it.getZDMDesc()
                }
                // A null buy_steps leaves buySteps unset. An empty one gives an empty list, unlike
                // labels and features, which become null.
                with(buy_steps) {
                    this?.run {
                        val list = ArrayList<ZDMProduct.BuyStep>()
                        forEach {
                            list.add(it.toBuyStep())
                        }
                        zdmProduct.buySteps = list
                    }
                }
                // order_img and sid are passed through unchanged; sid here is the item's own value
                // from the response, not the sid set on the ViewModel.
                zdmProduct.orderImageList = order_img
                zdmProduct.sid = sid
                return zdmProduct
            }
        }
    }
}

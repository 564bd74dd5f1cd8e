/*
 * Backs the price-protection screens. It pages server lists of monitored in-stock, sold-out and
 * price-drop products into LiveData for the UI, deletes entries, keeps a most-recent-first search
 * history in MMKV, and validates and submits add or update requests for a monitored purchase. List
 * paging uses two counters, defaultPage and outPage: each request builder increments its counter
 * and the error handler rolls it back, so refresh() must reset both before request() picks a
 * branch from tabIndex. A state flow fed by an unbuffered intent channel carries the
 * automatic-protection toggle. A separate flow parses order items from a URI's params value,
 * resolves them page by page through the product-detail service and publishes them in their
 * original order.
 */
package com.gallavan.price.protection.vm

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.gallavan.app.enty.Product
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.app.router.IPriceProtectionSevice
import com.gallavan.core.AppManager
import com.gallavan.core.ConfigManager
import com.gallavan.core.exception.CodeException
import com.gallavan.core.exception.DataException
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.net.response.ToastException
import com.gallavan.core.util.DateUtils
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.LayoutUtils
import com.gallavan.core.util.List2String
import com.gallavan.core.util.RegexUtil
import com.gallavan.core.util.StringUtils
import com.gallavan.core.util.gson.GsonManager
import com.gallavan.price.protection.model.WorthCenter
import com.gallavan.price.protection.model.WorthProduct
import com.gallavan.price.protection.provider.WorthProvider
import com.gallavan.router.user.IUserService
import com.tencent.mmkv.MMKV
import com.dalrarix.router.GoRouter
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds all list, filter and form state for one screen instance. Every LiveData field is created
 * lazily on first access, and most come in pairs: a value channel and an error channel for the
 * same operation.
 */
class WorthViewModel : ViewModel() {

    private val TAG = "WorthViewModel"

    private val worthProvider: WorthProvider by lazy { WorthProvider() }

    /**
     * Count of pages loaded for the DEFAULT and DOWN tabs. Both tabs share it, so changing
     * tabIndex without calling refresh() continues from the other tab's page.
     */
    private var defaultPage = 0

    /**
     * Count of sold-out pages loaded, used by OUT and by DEFAULT once its in-stock list has run
     * short. In DEFAULT a non-zero value makes request() continue the sold-out list instead of the
     * in-stock one.
     */
    private var outPage = 0

    var word: String? = null

    /**
     * Empty text reads back as null, so callers only need a null check; the filter preselection
     * and requestDefaultOut both rely on this.
     */
    var categoryId: String? = null
        get() = if (TextUtils.isEmpty(field)) null else field

    private val pageSize = 20

    /**
     * Selects which list request() loads; any value other than DEFAULT, DOWN or OUT makes
     * request() do nothing. It is also stored with the category filter in categoryFilterLiveData.
     */
    var tabIndex = DEFAULT

    val searchGoBackLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData()
    }

    val searchWordLiveData: MutableLiveData<String> by lazy {
        MutableLiveData()
    }

    val showManagerButtonLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData()
    }

    val managerOfEditStateLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData()
    }

    val refreshProductListLiveData: MutableLiveData<ArrayList<WorthProduct>> by lazy {
        MutableLiveData()
    }

    val refreshProductListErrorLiveData: MutableLiveData<Exception> by lazy {
        MutableLiveData()
    }

    val refreshOutProductListLiveData: MutableLiveData<ArrayList<WorthProduct>> by lazy {
        MutableLiveData()
    }

    val refreshOutProductListErrorLiveData: MutableLiveData<Exception> by lazy {
        MutableLiveData()
    }

    val loadMoreProductListLiveData: MutableLiveData<ArrayList<WorthProduct>> by lazy {
        MutableLiveData()
    }

    val loadMoreProductListErrorLiveData: MutableLiveData<Exception> by lazy {
        MutableLiveData()
    }

    val loadMoreOutProductListLiveData: MutableLiveData<ArrayList<WorthProduct>> by lazy {
        MutableLiveData()
    }

    val loadMoreOutProductListErrorLiveData: MutableLiveData<Exception> by lazy {
        MutableLiveData()
    }

    val removeProductListLiveData: MutableLiveData<ArrayList<WorthProduct>> by lazy {
        MutableLiveData()
    }

    val removeProductListErrorLiveData: MutableLiveData<Exception> by lazy {
        MutableLiveData()
    }

    val removeAllStkOutProductLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData()
    }

    val searchHistoryLiveData: MutableLiveData<ArrayList<String>> by lazy {
        MutableLiveData()
    }

    /**
     * Pairs the tab that produced the filter with the filter itself; a null second means no
     * category filter is shown for that tab.
     */
    val categoryFilterLiveData: MutableLiveData<Pair<Int, FilterItem?>> by lazy {
        MutableLiveData()
    }

    /**
     * Dedicated MMKV store for the search history, opened on first use.
     */
    private val mmkv: MMKV by lazy {
        MMKV.mmkvWithID("GallaVan_Worth")
    }

    /**
     * Key under which the history is stored as one JSON array of strings.
     */
    private val WORTH_HISTORY = "com.gallavan.app.user.worth:SearchHistory"

    val productCouponAndPromoPlanLiveData: MutableLiveData<WorthProduct> by lazy {
        MutableLiveData()
    }

    val loadingLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData()
    }

    val tipExceptionLiveData: MutableLiveData<ToastException> by lazy {
        MutableLiveData()
    }

    val updateWorthProductLiveData: MutableLiveData<Product> by lazy {
        MutableLiveData()
    }

    val worthProductInfoExceptionLiveData: MutableLiveData<Exception> by lazy {
        MutableLiveData()
    }

    val worthProductInfoLiveData: MutableLiveData<WorthProduct> by lazy {
        MutableLiveData()
    }

    val multiWorthPriceLiveData: MutableLiveData<WorthProduct> by lazy {
        MutableLiveData()
    }

    /**
     * Starts at INIT and afterwards only receives ToggleAutoState values from handleIntent;
     * observers read it through the read-only worthUIState view.
     */
    private val _worthUIState = MutableStateFlow<WorthUIState>(WorthUIState.INIT)
    /**
     * 配置当前页面最新的 UI State Flow
     */
    val worthUIState: kotlinx.coroutines.flow.StateFlow<WorthUIState>
        get() = _worthUIState.asStateFlow()

    /**
     * Builds the next state from the current value; the copy function is given _worthUIState.value
     * read directly, not the argument that update supplies.
     */
    private fun sendUIState(copy: (WorthUIState) -> WorthUIState) {
        _worthUIState.update {
            copy(_worthUIState.value)
        }
    }

    // 交互事件
    private val _worthIntent: Channel<WorthIntent> = Channel()

    // VM 最后统一暴露给 Fragment 和 Activity 使用
    private val worthIntent = _worthIntent.receiveAsFlow()

    /**
     * The collector runs for the ViewModel's lifetime in viewModelScope. It handles intents one at
     * a time in arrival order, because collect does not take the next intent until handleIntent
     * returns.
     */
    init {
        // 持续处理发送过来的交互事件
        viewModelScope.launch {
            worthIntent.collect {
                handleIntent(it)
            }
        }
    }

    /**
     * The channel has no buffer, so send suspends until the collector takes the intent; launching
     * it lets callers send from plain, non-suspending code.
     */
    fun sendIntent(intent: WorthIntent) {
        viewModelScope.launch {
            _worthIntent.send(intent)
        }
    }

    internal fun handleIntent(worthIntent: WorthIntent){
        when(worthIntent) {
            is WorthIntent.CheckAutoViewState -> {
                val userService = GoRouter.getInstance().getService(IUserService::class.java)
                val userService2 =( userService as? IUserService)
                // The elvis return leaves handleIntent silently when the user service cannot be
                // resolved; a false hasLogin simply skips the branch.
                if (userService2?.hasLogin() ?: return) {
                    val config: Int? =
                        userService2.userSettingProfileValue
                    // Only the value 1 means automatic protection is on; null or any other value
                    // shows it as off.
                    val isAuto = config == 1
                    sendUIState {
                        WorthUIState.ToggleAutoState(isAuto, null)
                    }
                }
            }
            is WorthIntent.ToggleAuto -> {
                val userService = GoRouter.getInstance().getService(IUserService::class.java)
                val userService2 =( userService as? IUserService)
                if (userService2?.hasLogin() ?: return) {
                    // On success the requested value is published. On failure the opposite value
                    // is published so the switch snaps back, and the exception is passed along for
                    // the UI to show.
                    userService2.toggleAutoWorth(worthIntent.isAuto, object: IUserService.OnToggleModifyListener {
                        override fun onToggle(e: Exception?) {
                            if (e == null) {
                                val selected = worthIntent.isAuto
                                sendUIState {
                                    WorthUIState.ToggleAutoState(selected, e)
                                }
                            } else {
                                // 恢复状态
                                val selected = !worthIntent.isAuto
                                sendUIState {
                                    WorthUIState.ToggleAutoState(selected, e)
                                }
                            }
                        }

                    })
                }
            }
        }
    }

    /**
     * Returns the range for an order-date picker: index 0 is the start of the day 29 days before
     * today, and index 1 is the current moment.
     */
    fun createOrderDateWheelData(): Array<Date> {
        // 创建开始时间
        val startDate = startDate(29)
        // 创建结束时间
        val endDate = Date(System.currentTimeMillis())
        val calendar = Calendar.getInstance()
        calendar.time = endDate
        return arrayOf(startDate, calendar.time)
    }

    /**
     * Returns the start of the day that lies the given number of days before today. When today's
     * day of month exceeds days it simply subtracts: day 31 with days 29 gives day 2. Otherwise it
     * steps back one month at a time, adding each month's length to currentDay until it passes
     * days. Example: the 10th of March after a 28-day February gives today = 19 and day 28 - 19 =
     * 9, so the 9th of February; the 5th of January wraps to the 7th of December of the year
     * before.
     */
    private fun startDate(days: Int): Date {
        val calendar = Calendar.getInstance()
        var currentDay = calendar[Calendar.DAY_OF_MONTH]
        var lastDay = 0
        if (currentDay <= days) {
            while (currentDay <= days) {
                // January wraps to December of the previous year; December has 31 days, so setting
                // its last day cannot spill over.
                if (calendar[Calendar.MONTH] == 0) {
                    calendar[Calendar.YEAR] = calendar[Calendar.YEAR] - 1
                    calendar[Calendar.MONTH] = 11
                    calendar[Calendar.DAY_OF_MONTH] =
                        calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                } else {
                    // Setting the day to 1 before moving the month back stops, for example, the
                    // 31st from rolling forward past a shorter previous month.
                    calendar[Calendar.DAY_OF_MONTH] = 1
                    calendar[Calendar.MONTH] = calendar[Calendar.MONTH] - 1
                    calendar[Calendar.DAY_OF_MONTH] =
                        calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                }
                lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                val today = days - currentDay

                // today is how many days remain to go back inside the previous month. When it is
                // 0, as on the 29th with days 29, the date stays on that month's last day.
                if (1 <= today && today < lastDay) {
                    calendar.set(Calendar.DAY_OF_MONTH, lastDay - today)
                }
                currentDay += lastDay
            }
        } else {
            calendar[Calendar.DAY_OF_MONTH] = currentDay - days
        }
        // Clears hour, minute and second so the result is the start of the chosen day.
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        return calendar.time
    }

    /**
     * Reads a JSON list from remote config, or from the bundled worth_center.json asset when
     * config holds null. Empty content or a null parse yields an empty list. The first entry whose
     * siteId equals the argument is returned, and null if none matches.
     */
    fun getWorthCenter(siteId: Int): WorthCenter? {
        var content = ConfigManager.shared().worthCenterJson
        if (content == null) {
            content =
                StringUtils.getAssetsString(AppManager.shared().sharedContext(), "worth_center.json")
        }
        var centers: ArrayList<WorthCenter> = if (TextUtils.isEmpty(content)) {
            ArrayList()
        } else {
            GsonManager.getGson()
                .fromJson(
                    content,
                    object : TypeToken<ArrayList<WorthCenter?>?>() {}.type
                )
                ?: ArrayList()
        }
        for (center in centers) {
            if (center.siteId == null || center.siteId != siteId) {
                continue
            }

            return center
        }
        return null
    }

    /**
     * Resets both page counters so the next request() loads page 1 of the current tab, and for
     * DEFAULT page 1 of the in-stock list.
     */
    fun refresh() {
        defaultPage = 0
        outPage = 0
        request()
    }

    /**
     * In DEFAULT, the in-stock list is paged until a short or failed page switches to sold-out
     * items; after that a non-zero outPage keeps load-more on the sold-out list.
     */
    fun request() {
        if (tabIndex == DEFAULT) {
            if (outPage == 0) {
                requestDefault()
            } else {
                requestDefaultOut()
            }
        } else if (tabIndex == DOWN) {
            requestDown()
        } else if (tabIndex == OUT) {
            requestOut()
        }
    }

    /**
     * 默认模式
     */
    private fun requestDefault() {
        // The builder increments defaultPage and the error handler decrements it, so after a
        // success defaultPage equals the page just loaded, and 1 marks a refresh.
        val model = this
        val page = defaultPage
        // Asks for page defaultPage + 1 with 20 items; the fourth argument is true only for the
        // first page.
        worthProvider.requestWorthList(
            page + 1,
            pageSize,
            "1",
            page + 1 == 1,
            categoryId,
            word,
            1,
            null
        ) {
            model.defaultPage = model.defaultPage + 1
            setOnSuccess { worthList: WorthProvider.ListResponse? ->
                if (worthList != null) {
                    val temps = worthList.toProductList()
                    // On the first page the response's category filter is preselected: the subitem
                    // equal to a FilterItem built from categoryId, or the first subitem when no
                    // category is set.
                    if (model.defaultPage == 1) {
                        var category = worthList.toCategoryFilter()
                        if (category != null) {
                            if (!category.subitems.isNullOrEmpty()) {
                                if (model.categoryId != null) {
                                    val item = FilterItem(model.categoryId, "")
                                    val index = category.subitems.indexOf(item)
                                    if (index >= 0) {
                                        category.singleToggleChild(category.subitems[index], true)
                                    }
                                } else {
                                    category.singleToggleChild(category.subitems[0], true)
                                }
                            }
                        }
                        if (category != null) {
                            // When no filter has been published yet, the new one is published.
                            // Otherwise the earlier filter object is kept and only its selection
                            // is redone, so the category list stays as first loaded.
                            if (model.categoryFilterLiveData.value == null || model.categoryFilterLiveData.value!!.second == null) {
                                model.categoryFilterLiveData.value = Pair(model.tabIndex, category)
                            } else {
                                val second = model.categoryFilterLiveData.value?.second
                                if (second != null) {
                                    if (model.categoryId != null) {
                                        val item = FilterItem(model.categoryId, "")
                                        val index = second.subitems.indexOf(item)
                                        if (index >= 0) {
                                            second.singleToggleChild(second.subitems[index], true)
                                        }
                                    } else {
                                        second.singleToggleChild(second.subitems[0], true)
                                    }
                                }
                                model.categoryFilterLiveData.value =
                                    Pair(model.tabIndex, second)
                            }
                        } else if (temps.isNullOrEmpty()) {
                            // A first page with neither a filter nor products clears the filter
                            // for this tab.
                            model.categoryFilterLiveData.value = Pair(model.tabIndex, null)
                        }
                    }
                    if (model.defaultPage == 1) {
                        model.refreshProductListLiveData.value = temps
                    } else {
                        model.loadMoreProductListLiveData.value = temps
                    }
                    // An empty page is reported by throwing DataException from the success
                    // handler.
                    if (temps.isNullOrEmpty()) {
                        throw DataException()
                    } else if (temps.size < model.pageSize / 2) {
                        model.outPage = 0
                        model.requestDefaultOut()
                    }
                }
            }
            setOnError { e: Exception ->
                if (!ExceptionManager.isNetErr(e) && model.tabIndex == DEFAULT) {
                    model.outPage = 0
                    model.requestDefaultOut()
                } else {
                    if (model.defaultPage == 1) {
                        model.refreshProductListErrorLiveData.value = e
                    } else {
                        model.loadMoreProductListErrorLiveData.value = e
                    }
                }
                // Rolls the counter back so a retry asks for the same page again.
                model.defaultPage = model.defaultPage - 1
            }
        }
    }

    /**
     * 售罄
     */
    private fun requestDefaultOut() {
        // Sold-out items are listed here only when no category is set. A selected category ends
        // the list with DataException on the refresh error channel and leaves outPage unchanged.
        if (!TextUtils.isEmpty(categoryId)) {
            refreshOutProductListErrorLiveData.value = DataException()
            return
        }
        val model = this
        val page = outPage
        worthProvider.requestWorthList(
            page + 1,
            pageSize,
            "0",
            page + 1 == 1,
            categoryId,
            word,
            2,
            null
        ) {
            // After this increment, outPage equal to 1 marks the first sold-out page and picks the
            // refresh channels.
            model.outPage = model.outPage + 1
            setOnSuccess { worthList: WorthProvider.ListResponse? ->
                if (worthList != null) {
                    if (model.outPage == 1 && model.categoryFilterLiveData.value == null) {
                        model.categoryFilterLiveData.value = null
                    }
                    val temps = worthList.toProductList(true)
                    if (model.outPage == 1) {
                        model.refreshOutProductListLiveData.value = temps
                    } else {
                        model.loadMoreOutProductListLiveData.value = temps
                    }
                    if (temps.isNullOrEmpty()) {
                        throw DataException()
                    }
                }
            }
            setOnError { e: Exception ->
                if (model.outPage == 1) {
                    model.refreshOutProductListErrorLiveData.value = e
                } else {
                    model.loadMoreOutProductListErrorLiveData.value = e
                }
                model.outPage = model.outPage - 1
            }
        }
    }

    /**
     * Backs the OUT tab with the same request as requestDefaultOut, but without the category
     * guard, so the category is sent with the request.
     */
    private fun requestOut() {
        val model = this
        val page = outPage
        worthProvider.requestWorthList(
            page + 1,
            pageSize,
            "0",
            page + 1 == 1,
            categoryId,
            word,
            2,
            null
        ) {
            model.outPage = model.outPage + 1
            setOnSuccess { worthList: WorthProvider.ListResponse? ->
                if (worthList != null) {
                    val temps = worthList.toProductList(true)
                    if (model.outPage == 1) {
                        model.refreshOutProductListLiveData.value = temps
                    } else {
                        model.loadMoreOutProductListLiveData.value = temps
                    }
                    if (temps.isNullOrEmpty()) {
                        throw DataException()
                    }
                }
            }
            setOnError { e: Exception ->
                if (model.outPage == 1) {
                    model.refreshOutProductListErrorLiveData.value = e
                } else {
                    model.loadMoreOutProductListErrorLiveData.value = e
                }
                model.outPage = model.outPage - 1
            }
        }
    }

    /**
     * Backs the DOWN tab. It passes null in place of the stock text and "down" as the last
     * argument, and it pages through defaultPage and the same LiveData pairs as DEFAULT. It has no
     * fallback to sold-out items.
     */
    private fun requestDown() {
        val model = this
        val page = defaultPage
        worthProvider.requestWorthList(
            page + 1,
            pageSize,
            null,
            page + 1 == 1,
            categoryId,
            word,
            1,
            "down"
        ) {
            model.defaultPage = model.defaultPage + 1
            setOnSuccess { worthList: WorthProvider.ListResponse? ->
                if (worthList != null) {
                    val temps = worthList.toProductList()
                    if (model.defaultPage == 1) {
                        model.refreshProductListLiveData.value = temps
                    } else {
                        model.loadMoreProductListLiveData.value = temps
                    }
                    if (temps.isNullOrEmpty()) {
                        throw DataException()
                    }
                }
            }
            setOnError { e: Exception ->
                if (model.defaultPage == 1) {
                    model.refreshProductListErrorLiveData.value = e
                } else {
                    model.loadMoreProductListErrorLiveData.value = e
                }
                model.defaultPage = model.defaultPage - 1
            }
        }
    }

    /**
     * 删除商品
     *
     * @param inProducts   仍能监控的商品
     * @param outOfProduct 售罄商品
     */
    fun delete(inProducts: ArrayList<WorthProduct>?, outOfProduct: ArrayList<WorthProduct>?) {
        // Both lists are merged so a single remove call covers in-stock and sold-out selections;
        // null lists are skipped.
        val products = ArrayList<WorthProduct>()
        if (inProducts != null) {
            for (product in inProducts) {
                products.add(product)
            }
        }
        if (outOfProduct != null) {
            for (product in outOfProduct) {
                products.add(product)
            }
        }

        // Joins every product's protectId with commas. canAdd accepts every item, so a product
        // without a protectId still adds an empty entry.
        val ids = object : List2String<WorthProduct?>(products) {
            override fun addText(item: WorthProduct?): String {
                return if (item == null || item.protectId == null) "" else item.protectId!!
            }

            override fun canAdd(item: WorthProduct?): Boolean {
                return true
            }
        }.create(List2String.Separator(","))

        val model = this
        worthProvider.remove(
            ids
        ) {
            // Success publishes the merged list so the UI can drop exactly those rows, and clears
            // any earlier error. Failure clears the list and publishes the error.
            setOnSuccess {
                model.removeProductListErrorLiveData.value = null
                model.removeProductListLiveData.value = products
            }
            setOnError { e: java.lang.Exception ->
                model.removeProductListLiveData.value = null
                model.removeProductListErrorLiveData.value = e
            }
        }
    }

    /**
     * Calls remove with the fixed value "invalid" instead of an id list. Success sets
     * removeAllStkOutProductLiveData to true, and failures share removeProductListErrorLiveData
     * with delete.
     */
    fun deleteAllStk() {
        val model = this
        worthProvider.remove(
            "invalid"
        ) {
            setOnSuccess {
                model.removeAllStkOutProductLiveData.value = true
                model.removeProductListErrorLiveData.value = null
            }
            setOnError { e: java.lang.Exception ->
                model.removeAllStkOutProductLiveData.value = null
                model.removeProductListErrorLiveData.value = e
            }
        }
    }

    /**
     * 存储单个历史纪录
     *
     * @param keyword
     */
    fun putHistory(keyword: String?) {
        // Empty or null keywords are never stored.
        if (TextUtils.isEmpty(keyword)) return
        var keywordsJson = mmkv.decodeString(WORTH_HISTORY)
        var keywords: ArrayList<String>? = null
        // Stored history that is missing, empty or parses to null starts a new list.
        if (!TextUtils.isEmpty(keywordsJson)) {
            keywords = GsonManager.getGson()
                .fromJson(
                    keywordsJson,
                    object : TypeToken<ArrayList<String?>?>() {}.type
                )
            if (keywords == null) {
                keywords = ArrayList()
            }
        }
        if (keywords == null) {
            keywords = ArrayList()
        }

        // 检查重复性
        if (keywords.contains(keyword)) {
            // 移除已有的
            keywords.remove(keyword)
        }
        // 添加新的
        keywords.add(0, keyword!!)
        // 内容100 移除最后一个
        if (keywords.size > 100) {
            // Each call adds one entry, so removing one item from the end keeps the list at 100.
            // For example, storing "b" again in ["a","b"] gives ["b","a"].
            keywords.removeAt(keywords.lastIndex)
        }
        // 保存到本地
        keywordsJson = GsonManager.getGson().toJson(keywords)
        mmkv.encode(WORTH_HISTORY, keywordsJson)

        // Republishes the saved list so observers of searchHistoryLiveData see the new order at
        // once.
        requestHistory()
    }

    /**
     * Sends the buy count and three prices, each passed through GWDHelper.getPriceFor100, as
     * parameters. A missing service returns without publishing. Otherwise the success result, cast
     * to WorthProduct, or the original product from the trailing callback is published, so
     * observers get a value either way.
     */
    fun requestProductCouponAndPromoPlans(worthProduct: WorthProduct) {
        val params = HashMap<String, Any>()
        params["buy_cnt"] = worthProduct.buyCount
        // 折后价格
        params["paid_price"] = GWDHelper.getPriceFor100(worthProduct.paidPrice)
        // 实时价格
        params["current_price"] = GWDHelper.getPriceFor100(worthProduct.currentPrice)
        // 原价
        params["single_price"] = GWDHelper.getPriceFor100(worthProduct.originalPrice)
        val ser = GoRouter.getInstance()
            .getService(IProductDetailProvider::class.java) ?: return
        val model = this
        ser.requestCouponAndPromos(
            null,
            worthProduct,
            false,
            worthProduct.from,
            "protect",
            params,
            { product: Product -> model.productCouponAndPromoPlanLiveData.value =
                product as WorthProduct }) {
            model.productCouponAndPromoPlanLiveData.value = worthProduct
        }
    }

    /**
     * Publishes null when nothing is stored, and an empty list when the stored JSON parses to
     * null.
     */
    fun requestHistory() {
        val keywordsJson = mmkv.decodeString(WORTH_HISTORY)
        searchHistoryLiveData.value =
            if (TextUtils.isEmpty(keywordsJson)) null else GsonManager.getGson()
                .fromJson(
                    keywordsJson,
                    object : TypeToken<ArrayList<String?>?>() {}.type
                ) ?: ArrayList()
    }

    /**
     * Drops the service when it is not an IProductDetailProvider, then requests product info with
     * the "protect" scene. The response is re-parsed through its toString() into a WorthProduct
     * tagged from = "worth"; failures go to worthProductInfoExceptionLiveData.
     */
    fun requestWorthProductInfo(recordId: String?, url: String?) {
        GoRouter.getInstance().getService(IProductDetailProvider::class.java).let {
            when (it) {
                is IProductDetailProvider -> it
                else -> null
            }
        }?.let {
            val model = this
            it.requestProductInfo(
                null,
                url,
                recordId,
                "protect",
                true, { n, _ ->
                    val worthProduct = GsonManager.getGson().fromJson(
                        n.toString(),
                        WorthProduct::class.java
                    )
                    worthProduct?.from = "worth"
                    model.worthProductInfoLiveData.value = worthProduct
                }, { e: Exception, _ ->
                    model.worthProductInfoExceptionLiveData.value = e
                })
        }
    }

    /**
     * Same call as requestProductCouponAndPromoPlans but without price parameters. Both failure
     * callbacks are empty, so nothing is published unless the request succeeds.
     */
    fun requestWorthPrice(product: Product) {
        var ser: Any? = GoRouter.getInstance()
            .getService(IProductDetailProvider::class.java)
        val model = this;
        (ser as? IProductDetailProvider)?.requestCouponAndPromos(
            null,
            product,
            false,
            product.from,
            "protect",
            null,
            { product2 ->
                model.productCouponAndPromoPlanLiveData.value =
                    product2 as WorthProduct },
            { }) {  }
    }

    /**
     * 更新商品
     *
     * @param recordId  记录id
     * @param price     购买价格
     * @param monitorDay 监控时长
     * @param buyCount  购买件数
     * @param orderTime 购买时间
     */
    fun updateWorth(
        activity: Activity,
        recordId: String?,
        price: String?,
        monitorDay: String?,
        buyCount: String?,
        orderTime: String?,
        product: Product,
        orderNum: String?,
        isJDUsePlusVIP: Boolean
    ) {
        // Loading is switched on first, and every exit below switches it off, either directly or
        // inside the add or update callback.
        loadingLiveData.value = true
        // 购买价格
        if (TextUtils.isEmpty(price)) {
            // Each validation failure carries a TIP_KEY so the UI can point at the field. Checks
            // run in the order price, monitor days, count, and stop at the first failure.
            val exception = ToastException("输入购买价格")
            exception.key = TIP_KEY_OF_PRICE
            tipExceptionLiveData.value = exception
            loadingLiveData.value = false
            return
        }
        // 监控时长
        if (TextUtils.isEmpty(monitorDay)) {
            val exception = ToastException("请输入价监控时长")
            exception.key = TIP_KEY_OF_MONITOR
            tipExceptionLiveData.value = exception
            loadingLiveData.value = false
            return
        }
        // 购买件数
        if (TextUtils.isEmpty(buyCount) || buyCount?.toIntOrNull() == 0) {
            // A count of "0" is rejected. Text that is not a number passes this check because
            // toIntOrNull returns null.
            val exception = ToastException("请输入购买件数")
            exception.key = TIP_KEY_OF_BUYCNT
            tipExceptionLiveData.value = exception
            loadingLiveData.value = false
            return
        }
        // 判断能否添加
        if (product is WorthProduct) {
            // The coverage window is periodWorth days when the product has one and the entered
            // monitor days are shorter; otherwise it is the monitor days, when positive. The
            // window counts the order day: an order on day D with a 7-day window is last covered
            // on D + 6 and is rejected from D + 7 on, comparing midnights. An order time that does
            // not parse skips the check.
            val productWorthDay = product.periodWorth
            val date: Long?
            val now: Long = Calendar.getInstance().time.time
            // Milliseconds in one day, used to step from the order date to the last covered day.
            val day: Long = 1000 * 60 * 60 * 24L
            val monitor: Int = monitorDay?.toInt() ?: 0
            if (productWorthDay > 0 && monitor < productWorthDay) {
                date = DateUtils.dateFromString(orderTime, "yyyy-MM-dd")?.time
                if (date != null) {
                    if (DateUtils.getCalendarOfZero(date + (productWorthDay - 1) * day).time.time < DateUtils.getCalendarOfZero(
                            now
                        ).time.time
                    ) {
                        tipExceptionLiveData.value = ToastException("当前商品已超过价保周期")
                        loadingLiveData.value = false
                        return
                    }
                }
            } else if (monitor > 0) {
                date = DateUtils.dateFromString(orderTime, "yyyy-MM-dd")?.time
                if (date != null) {
                    if (DateUtils.getCalendarOfZero(date + (monitor - 1) * day).time.time < DateUtils.getCalendarOfZero(
                            now
                        ).time.time
                    ) {
                        tipExceptionLiveData.value = ToastException("当前商品已超过价保周期")
                        loadingLiveData.value = false
                        return
                    }
                }
            }
        }
        // 添加购买
        if (TextUtils.isEmpty(recordId)) {
            // An empty recordId means a new purchase, which goes to the price-protection service.
            // If that service is missing, the call fails at once with the generic message.
            val ser = GoRouter.getInstance()
                .getService(IPriceProtectionSevice::class.java)
            if (ser != null) {
                ser.addBuyWorth(
                    activity,
                    product.id,
                    recordId,
                    orderNum,
                    product.title,
                    product.imageUrl,
                    product.url,
                    price!!,
                    buyCount,
                    orderTime!!,
                    monitorDay!!,
                    isJDUsePlusVIP,
                    object : IPriceProtectionSevice.AddPriceProtectionCallBack {
                        // Only the add result is used; the task callback does nothing.
                        override fun onTaskGetDone(e: Exception?) {}
                        override fun onAddGetDone(e: Exception?) {
                            loadingLiveData.value = false
                            if (e != null) {
                                // Errors map to three messages. A network error uses the core
                                // string resource; a coded error shows the server message and tags
                                // codes 2 and 4 with the price and monitor keys; anything else
                                // gets a generic add failure. Success publishes the product
                                // unchanged.
                                if (ExceptionManager.isNetErr(e)) {
                                    tipExceptionLiveData.value = ToastException(
                                        LayoutUtils.string(
                                            com.wg.module_core.R.string.gwd_tip_error_net
                                        )
                                    )
                                } else if (ExceptionManager.isCode(e)) {
                                    val exception = ToastException(e.message)
                                    if (e is CodeException) {
                                        when (e.code) {
                                            2 -> exception.key = TIP_KEY_OF_PRICE
                                            4 -> exception.key = TIP_KEY_OF_MONITOR
                                            else -> {}
                                        }
                                    }
                                    tipExceptionLiveData.value = exception
                                } else {
                                    tipExceptionLiveData.value =
                                        ToastException("添加价保监控失败，请稍后重试")
                                }
                            } else {
                                updateWorthProductLiveData.value = product
                            }
                        }

                    })
            } else {
                loadingLiveData.value = false
                tipExceptionLiveData.value = ToastException("添加价保监控失败，请稍后重试")
            }
            // Stops here so a new purchase never falls into the update path below.
            return
        }
        // 修改购买
        val model = this
        // A non-empty recordId updates the existing record through the provider, with the same
        // error-to-message mapping as the add path.
        worthProvider.updateWorthOrder(
            recordId,
            price,
            buyCount,
            orderTime,
            monitorDay
        ) { _, e: Exception? ->
            model.loadingLiveData.value = false
            if (e != null) {
                if (ExceptionManager.isNetErr(e)) {
                    model.tipExceptionLiveData.value = ToastException(
                        LayoutUtils.string(
                            com.wg.module_core.R.string.gwd_tip_error_net
                        )
                    )
                } else if (ExceptionManager.isCode(e)) {
                    val exception = ToastException(e.message)
                    when ((e as CodeException).code) {
                        2 -> exception.key = TIP_KEY_OF_PRICE
                        4 -> exception.key = TIP_KEY_OF_MONITOR
                        else -> {}
                    }
                    model.tipExceptionLiveData.value = exception
                } else {
                    model.tipExceptionLiveData.value =
                        ToastException("更新价保监控失败，请稍后重试")
                }
            } else {
                // On success a WorthProduct is patched in place so the list can redraw without
                // reloading. The count defaults to 1 and days to 0 when not numeric, and an order
                // time not already in the default format is converted from yyyy-MM-dd to
                // yyyy-MM-dd HH:mm:ss.
                if (product is WorthProduct) {
                    product.paidTotalPrice = price?.toDoubleOrNull()
                    product.buyCount = buyCount?.toIntOrNull() ?: 1
                    product.createTime =
                        if (!RegexUtil.isDateFormatOfDefault(orderTime)) DateUtils.dateString(
                            orderTime,
                            "yyyy-MM-dd",
                            "yyyy-MM-dd HH:mm:ss"
                        ) else orderTime
                    product.days =
                        monitorDay?.toIntOrNull() ?: 0
                }
                model.updateWorthProductLiveData.value = product
            }
        }
    }

    /**
     * Next page of the multi-order list to resolve. It is zero-based to match Item.page and
     * advances only when a whole page has been answered.
     */
    var multiWorthListPage = 0
    /**
     * Gson target for the JSON in the params query value: a list of order items, each tagged with
     * the page it belongs to.
     */
    private class UriParams {
        class Item {
            val ordId: String? = null
            val submitDate: String? = null
            val purl: String? = null
            val paidPrice: Double? = null
            val page: Int? = null // 页数
            val buyCnt: Int? = 1

            /**
             * Builds a WorthProduct carrying only the order fields. syncMultiWorth uses it both as
             * the source of the url and order data and as the entry kept when the detail request
             * fails.
             */
            fun toItemWorthProduct(): WorthProduct {
                val worthProduct = WorthProduct("")
                worthProduct.orderId = ordId
                worthProduct.url = purl
                worthProduct.buyCount = buyCnt ?: 1
                worthProduct.createTime = submitDate
                worthProduct.paidTotalPrice = paidPrice
                return worthProduct
            }
        }

        val items: ArrayList<Item>? = null
    }

    /**
     * Page of the last parsed item, taken as the highest page; syncMultiWorth stops once
     * multiWorthListPage passes it.
     */
    private var maxMultiPage = 0 // 页数
    private var multiItemOrgList: ArrayList<UriParams.Item>? = null
    val multiWorthRefreshListLiveData: MutableLiveData<ArrayList<WorthProduct>> by lazy {
        MutableLiveData<java.util.ArrayList<WorthProduct>>()
    }
    val multiWorthLoadMoreListLiveData: MutableLiveData<ArrayList<WorthProduct>> by lazy {
        MutableLiveData<java.util.ArrayList<WorthProduct>>()
    }
    val multiWorthRefreshErrorLiveData: MutableLiveData<Exception> by lazy {
        MutableLiveData<Exception>()
    }
    val multiWorthLoadMoreErrorLiveData: MutableLiveData<Exception> by lazy {
        MutableLiveData<Exception>()
    }

    /**
     * Every resolved multi-order product in list order; requestPriceOfList indexes into it with
     * adapter positions.
     */
    private val multiAllDatas = ArrayList<WorthProduct>()

    /**
     * maxMultiPage is taken from the last item, so items are expected in ascending page order. For
     * example, items on pages 0, 0, 1 give maxMultiPage 1 and two pages to load.
     */
    fun paramsUri(value: String?) {
        if (TextUtils.isEmpty(value)) {
            multiItemOrgList = null
            return
        }
        val uri = Uri.parse(value)
        val paramsValue = uri.getQueryParameter("params")
        if (TextUtils.isEmpty(paramsValue)) {
            multiItemOrgList = null
            maxMultiPage = 0
            return
        }
        // 提取
        val params: UriParams? = GsonManager.getGson().fromJson(paramsValue,  object : TypeToken<UriParams?>(){}.type)
        this.multiItemOrgList = params?.items
        if (this.multiItemOrgList.isNullOrEmpty()) {
            return
        }
        this.maxMultiPage = this.multiItemOrgList!![this.multiItemOrgList!!.size - 1].page ?: 0
    }

    /**
     * Clears the accumulated list and restarts from page 0, so the result arrives on the refresh
     * channels.
     */
    fun refreshMultiWorth() {
        multiAllDatas.clear()
        multiWorthListPage = 0
        syncMultiWorth()
    }

    /**
     * Continues from multiWorthListPage; the page index only moves once the previous page has
     * fully completed.
     */
    fun loadMoreMultiWorth() {
        syncMultiWorth()
    }

    /**
     * 请求列表权益
     * @param firstVisibleItemPosition 第一个可见的item
     * @param lastVisibleItemPosition 最后一个可见的item
     */
    fun requestPriceOfList(firstVisibleItemPosition: Int, lastVisibleItemPosition: Int) {
        // firstVisibleItemPosition must lie between 0 and the list size and not above the clamped
        // end, or subList throws IndexOutOfBoundsException. The end is clamped to the list size,
        // so a last position past the end is allowed.
        val visibleList = multiAllDatas.subList(firstVisibleItemPosition, Math.min(multiAllDatas.size, lastVisibleItemPosition + 1))
        for (worthProduct in visibleList) {
            // Products already loaded or loading are skipped so scrolling does not repeat
            // requests. Each remaining product is requested with its own from and scene, and the
            // result goes to multiWorthPriceLiveData.
            if ((!worthProduct.isKaKaKuLoaded
                        && !worthProduct.isKaKaKuLoading)
            ) {
                var ser: Any? = GoRouter.getInstance()
                    .getService(IProductDetailProvider::class.java)
                val model = this
                (ser as? IProductDetailProvider)?.requestCouponAndPromos(
                    null,
                    worthProduct,
                    false,
                    worthProduct.from,
                    worthProduct.scene,
                    null,
                    { product2 ->
                        model.multiWorthPriceLiveData.value =
                            product2 as WorthProduct },
                    null,
                    null)
            }
        }
    }

    private fun syncMultiWorth() {
        // With no items, or once the page index passes maxMultiPage, a DataException goes to the
        // refresh channel for page 0 and to the load-more channel after that.
        if (multiItemOrgList.isNullOrEmpty()) {
            if (multiWorthListPage == 0) {
                multiWorthRefreshErrorLiveData.value = DataException()
            } else {
                multiWorthLoadMoreErrorLiveData.value = DataException()
            }
            return
        }
        if (multiWorthListPage > maxMultiPage) {
            if (multiWorthListPage == 0) {
                multiWorthRefreshErrorLiveData.value = DataException()
            } else {
                multiWorthLoadMoreErrorLiveData.value = DataException()
            }
            return
        }

        // Runs on the main thread, where LiveData values are set directly; the coroutine belongs
        // to GlobalScope, not viewModelScope.
        GlobalScope.launch(Dispatchers.Main) {
            var items = ArrayList<WorthProduct>()
            multiItemOrgList?.let {
                for (item in it) {
                    // Picks the items whose page equals the current index; a page number with no
                    // items ends the list with DataException.
                    if (item.page != null && item.page == multiWorthListPage) {
                        items.add(item.toItemWorthProduct())
                    }
                }
            }
            if (items.isEmpty()) {
                if (multiWorthListPage == 0) {
                    multiWorthRefreshErrorLiveData.value = DataException()
                } else {
                    multiWorthLoadMoreErrorLiveData.value = DataException()
                }
            } else {
                val products = ArrayList<WorthProduct>()
                for (item in items) {
                    // Sends one detail request per item. products collects answers in arrival
                    // order, and the page finishes only when products holds as many entries as
                    // items, failures included.
                    var ser: Any? = GoRouter.getInstance()
                        .getService(IProductDetailProvider::class.java)
                    val model = this@WorthViewModel
                    (ser as? IProductDetailProvider)?.requestProductInfo(
                        null,
                        item.url,
                        null,
                        null,
                        true,
                        { product3, _ ->
                            product3.scene = null
                            product3.from = "worth"
                            // The detail response is re-parsed into a WorthProduct, and the order
                            // time, count, order id and paid total are copied from the item so the
                            // order data from the URI is kept.
                            val worthProduct = GsonManager.getGson().fromJson(product3.toString(), WorthProduct::class.java)
                            worthProduct.createTime = item.createTime
                            worthProduct.buyCount = item.buyCount
                            worthProduct.orderId = item.orderId
                            worthProduct.paidTotalPrice = item.paidTotalPrice
                            products.add(worthProduct)
                            if (products.size == items.size) {
                                // Rebuilds the page in the items' order by matching orderId. For
                                // example, items A and B answered B first give products [B, A] and
                                // temps [A, B].
                                var temps = ArrayList<WorthProduct>()
                                for (p in items) {
                                    for (item in products) {
                                        if (item.orderId == p.orderId) {
                                            temps.add(item)
                                        }
                                    }
                                }
                                model.multiAllDatas.addAll(temps)
                                // The counter moves only after the whole page is in; after the
                                // increment, 1 marks the first page and picks the refresh channel.
                                model.multiWorthListPage = model.multiWorthListPage + 1

                                if (model.multiWorthListPage == 1) {
                                    model.multiWorthRefreshListLiveData.value = temps
                                } else {
                                    model.multiWorthLoadMoreListLiveData.value = temps
                                }
                            }
                        },
                        { e, _ ->
                            products.add(item)
                            // A failed detail request keeps the item itself, so the page still
                            // completes and the order stays in the list with only its order data.
                            if (products.size == items.size) {
                                var temps = ArrayList<WorthProduct>()
                                for (p in items) {
                                    for (item in products) {
                                        if (item.orderId == p.orderId) {
                                            temps.add(item)
                                        }
                                    }
                                }
                                model.multiAllDatas.addAll(temps)
                                model.multiWorthListPage = model.multiWorthListPage + 1

                                if (model.multiWorthListPage == 1) {
                                    model.multiWorthRefreshListLiveData.value = temps
                                } else {
                                    model.multiWorthLoadMoreListLiveData.value = temps
                                }
                            }
                        })
                }
            }
        }
    }

    /**
     * Deletes the stored history and publishes null through requestHistory.
     */
    fun clearHistory() {
        mmkv.remove(WORTH_HISTORY)
        requestHistory()
    }

    /**
     * Tab values for tabIndex, plus keys attached to ToastException so the form can mark the
     * price, count or monitor-days field.
     */
    companion object {
        val DEFAULT: Int = 0
        /**
         * 降价
         */
        val DOWN: Int = 1
        /**
         * 售罄
         */
        val OUT: Int = 2

        const val TIP_KEY_OF_PRICE: String = "price"

        const val TIP_KEY_OF_BUYCNT: String = "buyCnt"

        const val TIP_KEY_OF_MONITOR: String = "monitor"
    }
}

/*
 * Backs the product detail screens: screens send intents or call methods, each method asks the
 * detail provider service or another network client, and the answers come back as StateFlow UI
 * states or LiveData values the screens observe. Intents go through a channel to a collector
 * started in init, which calls handlerIntent back on this model. Provider requests are kept in one
 * CompositeDisposable that onCleared clears. Coupon, price history and same/similar loads all end
 * in onNetLoadFinished, which tells the screen only once all of them have answered for that
 * product object.
 */
package com.gallavan.app.detail.activity.vm

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Base64
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallavan.app.detail.compose.DetailBottomUIState
import com.gallavan.app.detail.manager.BuyManager
import com.gallavan.app.enty.Notify
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.enty.RelateRank
import com.gallavan.app.enty.Task
import com.gallavan.app.enty.UrlProduct
import com.gallavan.app.enty.ZDMPromo
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.app.provider.RelatedRankProvider
import com.gallavan.app.provider.SameSimilarV4Provider
import com.gallavan.app.router.ICollectService
import com.gallavan.core.ConfigManager
import com.gallavan.core.exception.DataException
import com.gallavan.core.model.Banner
import com.gallavan.core.model.FilterItem
import com.gallavan.core.net.NetWorkClient
import com.gallavan.core.net.NetWorkManager
import com.gallavan.core.net.response.GWDConsumerResponse
import com.gallavan.core.net.response.GWDTResponse
import com.gallavan.core.net.response.NetWorkError
import com.gallavan.core.provider.RelateProductProvider
import com.gallavan.core.util.gson.GsonManager
import com.dalrarix.router.GoRouter
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming
import java.io.ByteArrayOutputStream
import java.io.InputStream

/**
 * The view model of the product detail screens (ProductDetailBaseActivity and its subclasses):
 * product, coupon and promotion, price history, same/similar lists, SKU, follow state, banners,
 * ranks, related products and the buy/coupon/rebate hand-offs, all through the detail service.
 */
open class ProductViewModel : ViewModel() {

    internal val TAG = "ProductViewModel"

    /**
     * Every provider request is added here so onCleared cancels the ones still running.
     */
    private val disposables = CompositeDisposable()

    /**
     * Looked up again on each read, so methods take it once into a local and give up (or report
     * DataException) when no service is registered.
     */
    private val productProvider: IProductDetailProvider?
        get() = GoRouter.getInstance().getService(IProductDetailProvider::class.java)

    /** The p parameter of a deep link, kept for the page's requests. */
    var deeplinkPParam: String? = null

    /**
     * Count of follow-log pages loaded so far; the next request asks for this plus one.
     */
    private var followLogPage = 0
    private val followLogPageSize = 20
    /**
     * Keeps the price-protection tip to one showing for the life of this model.
     */
    private var worthTipShown = false
    /**
     * Ids whose same/similar lists were requested; onNetLoadFinished waits for both lists only for
     * these ids.
     */
    private val sameSimilarRequested = HashSet<String?>()

    /**
     * Closed in onCleared if set.
     */
    var responseBody: ResponseBody? = null

    // MARK: - ui state and intents
    private val _detailUIState = MutableStateFlow<DetailUIState>(DetailUIState.INIT)
    /**
     * Read-only view; only sendUIState changes the state.
     */
    val detailUIState: StateFlow<DetailUIState>
        get() = _detailUIState.asStateFlow()

    internal val _bottomUIState = MutableStateFlow(DetailBottomUIState())
    val bottomUIState: StateFlow<DetailBottomUIState>
        get() = _bottomUIState.asStateFlow()

    /**
     * Carries urlLoading, which requestProductInfo sets before a request and clears on every way
     * out.
     */
    internal val _commonUIState = MutableStateFlow(OrgCommonUIState.Init)

    /**
     * Passed into CopyTitleEmptyPageState when the searched image switch is off.
     */
    internal var emptyData: EmptyData? = null

    /**
     * A default Channel has no buffer, so send suspends until the collector takes the intent;
     * sendIntent therefore sends from its own coroutine.
     */
    private val detailIntent = Channel<DetailIntent>()

    /**
     * Handles buying a tapped same/similar item, through buySameSimilarProduct.
     */
    private val qwSameSimilarFeature = QWSameSimilarFeature(viewModelScope)
    /**
     * Set to the tapped item once its dialog data has loaded in requestListItem.
     */
    private val _qwSameSimilarUIState = MutableStateFlow(SameSimilarClickUIState())
    val qwSameSimilarUIState: StateFlow<SameSimilarClickUIState>
        get() = _qwSameSimilarUIState.asStateFlow()

    // MARK: - live data
    val couponAndPromosLiveData = MutableLiveData<Product>()
    /** The product whose rebate a screen shows apart from its coupon (ProductActivity feeds it from the coupon answer). */
    val rebateProductLiveData = MutableLiveData<Product>()
    val priceHistoryLiveData = MutableLiveData<Product>()
    val skuLiveData = MutableLiveData<Product>()
    /**
     * Set only by onNetLoadFinished, once per product object.
     */
    val couponPriceHistorySameSimilarLoadFinishedLiveData = MutableLiveData<Product?>()
    val followStateLiveData = MutableLiveData<Product>()
    val followToggleLiveData = MutableLiveData<Product>()
    /**
     * Cleared to null on a successful toggle, so it holds only the latest failure.
     */
    val followToggleErrorLiveData = MutableLiveData<Exception?>()
    val followLogsLiveData = MutableLiveData<Product>()
    val setNotifyTaskPointLiveData = MutableLiveData<Int?>()
    val aiPirceForecastBitmapFinishedLiveData = MutableLiveData<Boolean?>()
    val aiPirceForecastDialogShowLiveData = MutableLiveData<Boolean>()
    val aiPriceStreamJsonLiveData = MutableLiveData<String>()
    val loadingLayoutLiveData = MutableLiveData<Boolean>()
    val showWorthTipLiveData = MutableLiveData<Boolean>()
    val productDescLiveData = MutableLiveData<QWProduct>()
    val detailBannersLiveData = MutableLiveData<ArrayList<Banner>?>()
    val rankListLiveData = MutableLiveData<List<RelateRank>?>()
    val relateProductListLiveData = MutableLiveData<List<QWProduct>?>()
    val zdmPromoDetailLiveData = MutableLiveData<ZDMPromo>()
    internal val _productInfoLiveData = MutableLiveData<Product?>()
    internal val _productInfoErrorLiveData = MutableLiveData<Exception?>()

    val sameDataLiveData = MutableLiveData<SameSimilarData?>()
    val similarDataLiveData = MutableLiveData<SameSimilarData?>()
    val tbpddSimilarDataLiveData = MutableLiveData<SameSimilarData?>()
    val lowerSameProductListLiveData = MutableLiveData<ArrayList<Product>>()
    val lowerSameList = MutableLiveData<ArrayList<Product>?>()
    val lowestSameList = MutableLiveData<ArrayList<Product>?>()
    val needSameSimilarDataLoadLiveData = MutableLiveData<Boolean?>()
    val showListProductDialogOfLowestLiveData = MutableLiveData<Pair<Int, QWProduct>?>()
    val showListProductDialogOfSameLiveData = MutableLiveData<Pair<Int, QWProduct>?>()
    val buyListProductOfLowestLiveData = MutableLiveData<Pair<Int, QWProduct>?>()
    val buyListProductOfSameLiveData = MutableLiveData<Pair<Int, QWProduct>?>()
    val buyListProductOfSimilarLiveData = MutableLiveData<Pair<Int, QWProduct>?>()
    val buyListProductOfTBPDDLiveData = MutableLiveData<Pair<Int, QWProduct>?>()

    /**
     * The collector runs on viewModelScope until onCleared closes the channel, which ends the
     * flow.
     */
    init {
        viewModelScope.launch {
            detailIntent.receiveAsFlow().collect(ProductViewModelIntentCollector(this@ProductViewModel))
        }
    }

    /**
     * Never suspends the caller; each intent is sent from a new coroutine on viewModelScope.
     */
    fun sendIntent(intent: DetailIntent) {
        viewModelScope.launch {
            detailIntent.send(intent)
        }
    }

    /**
     * The lambda gets the current state and returns the next one; update applies it atomically.
     */
    fun sendUIState(copy: (DetailUIState) -> DetailUIState) {
        _detailUIState.update { copy(it) }
    }

    internal fun handlerIntent(intent: DetailIntent) {
        when (intent) {
            is DetailIntent.RequestProductInfo -> {
                // With no product in the intent, a bare QWProduct is built from the id; the id of
                // the intent wins over the product's own id.
                val product = intent.product ?: QWProduct(intent.id)
                // The disposable is added only when a provider exists; errors go to
                // _productInfoErrorLiveData.
                productProvider?.requestProductInfo(null, null, intent.id ?: product.id, from(product), false, { url, _ ->
                    handleUrlProduct(url, product)
                }, { e, _ ->
                    _productInfoErrorLiveData.value = e
                })?.let { disposables.add(it) }
            }
            is DetailIntent.RequestSameImages -> {
                // Products with the searched image switch on get the page state, the others the
                // empty state with emptyData.
                sendUIState {
                    if (intent.product.isSearchImageSwitch()) DetailUIState.CopyTitleHasPageState
                    else DetailUIState.CopyTitleEmptyPageState(true, intent.product, emptyData)
                }
            }
            is DetailIntent.RequestDetailBanner -> requestDetailBanners(intent.siteId)
            is DetailIntent.AIPriceForecast -> viewModelScope.launch {
                requestAIPriceForecast(intent.product, intent.view)
            }
            is DetailIntent.CheckQWSearchTitleTab -> {
                val product = intent.product
                // The search title tab shows only for a QWProduct with a non-empty title.
                val show = product is QWProduct && !product.title.isNullOrEmpty()
                // isNew stays true until ToggleQWSearchTitleTab stores the config flag as "true".
                val isNew = !ConfigManager.shared().boolOfConfig(ConfigManager.Config.ShowNavigationOfQueryUrl, false)
                sendUIState { DetailUIState.ShowQWSearchTitleTab(show, isNew) }
            }
            is DetailIntent.ToggleQWSearchTitleTab -> {
                // Storing the flag makes later CheckQWSearchTitleTab intents report isNew false.
                ConfigManager.shared().updateConfig(ConfigManager.Config.ShowNavigationOfQueryUrl, "true")
                sendUIState { DetailUIState.ToggleQWSearchTitleTab(false) }
            }
        }
    }

    /**
     * Maps the product's source to the request's from value: null, empty or "url" give "default";
     * "search" stays "search".
     */
    private fun from(product: Product?): String {
        val from = product?.from
        return if (from.isNullOrEmpty() || from == "url") "default" else from
    }

    // MARK: - product
    /**
     * Resolves a link or an id to its product.
     */
    fun requestProductInfo(
        requestTag: String? = null,
        url: String?,
        dpId: String?,
        success: (UrlProduct) -> Unit,
        failure: (Exception) -> Unit
    ) {
        // The loading flag goes up before the provider check so every path below can clear it.
        _commonUIState.update { it.copy(urlLoading = true) }
        val provider = productProvider
        if (provider == null) {
            _commonUIState.update { it.copy(urlLoading = false) }
            // With no provider, failure is called at once with DataException.
            failure(DataException())
            return
        }
        // The from value here is always "url", whatever the product.
        provider.requestProductInfo(requestTag, url, dpId, "url", false, { product, _ ->
            _commonUIState.update { it.copy(urlLoading = false) }
            success(product)
        }, { e, _ ->
            _commonUIState.update { it.copy(urlLoading = false) }
            failure(e)
        }).let { disposables.add(it) }
    }

    /**
     * Builds a new state rather than copying, so fields other than product, collected flag and
     * alert price go back to their defaults; a null product gives isCollected false and no price.
     */
    fun updateProduct(product: Product?) {
        _bottomUIState.update {
            DetailBottomUIState(product = product, isCollected = product?.isCollected == true,
                collectPrice = product?.notify?.threshold)
        }
    }

    /**
     * Coupon, promotions and price (kakaku); then price history, and the SKU list unless loadSku
     * is false. A QWProduct also asks its screen to load its same/similar lists.
     */
    fun requestCouponAndPromo(
        product: Product,
        scene: String? = null,
        needNotle: Boolean = false,
        loadSku: Boolean = true,
        onFinished: ((Product) -> Unit)? = null
    ) {
        // No provider means nothing is requested and no LiveData changes.
        val provider = productProvider ?: return
        if (product is QWProduct) {
            // Asks the screen to start the same/similar loads for QWProducts.
            needSameSimilarDataLoadLiveData.value = true
        }
        // The same product object is posted whatever the request returns; with onFinished given,
        // the price history is not requested here and the caller must do it if needed.
        val finished: (Product) -> Unit = {
            couponAndPromosLiveData.value = product
            onNetLoadFinished(product)
            if (onFinished != null) onFinished(product) else requestPriceHistory(product)
        }
        // The last callback, on failure, still runs finished so the screen goes on to the next
        // step.
        disposables.add(provider.requestCouponAndPromos(null, product, needNotle, from(product), scene, null,
            finished, null, { finished(product) }))
        if (loadSku) {
            // On SKU failure the product itself is posted so the observer still gets a value.
            disposables.add(provider.requestSKU(product, from(product), { skuLiveData.value = it }, { skuLiveData.value = product }))
        }
    }

    fun requestPriceHistory(product: Product, tag: String? = null, isRefresh: Boolean = false) {
        val provider = productProvider ?: return
        // isRefresh picks which handler gets the result.
        disposables.add(provider.requestPriceHistory(tag, product, from(product), onSuccess = {
            if (isRefresh) onPriceHistoryFetched(it) else onPriceHistoryLoaded(it)
        }, onError = {
            product.setPriceHistoriesLoaded(true)
            if (isRefresh) onPriceHistoryFetched(product) else onPriceHistoryLoaded(product)
        }))
    }

    /**
     * Coupon, price history and (when the screen asked for them) the same/similar lists have all
     * answered: the screen is told once per product.
     */
    internal fun onNetLoadFinished(product: Product) {
        // Both the coupon and price history flags must be set; the first of the two callbacks to
        // arrive returns here.
        if (!product.isCouponLoaded || !product.isPriceHistoriesLoaded) {
            return
        }
        // Only when this model requested the lists for the id does it also wait for both same and
        // similar flags.
        if (product is QWProduct && sameSimilarRequested.contains(product.id)
            && (!product.isSamesLoaded || !product.isSimilarsLoaded)) {
            return
        }
        // Compares by reference, so several finishing callbacks for one product object post it
        // once, while a new object is posted even if equal.
        if (couponPriceHistorySameSimilarLoadFinishedLiveData.value !== product) {
            couponPriceHistorySameSimilarLoadFinishedLiveData.value = product
        }
    }

    // MARK: - same and similar
    fun requestProductList(product: QWProduct) {
        val provider = productProvider ?: return
        // The id is recorded before the requests so onNetLoadFinished waits for these answers.
        sameSimilarRequested.add(product.id)
        val from = from(product)
        // From "search" this gives "search:detail"; from a null source, "default:detail".
        val scene = "$from:detail"
        disposables.add(provider.requestListOfSameSimilarProductV4(product, from, scene, { response ->
            viewModelScope.launch {
                // The success handler runs in a coroutine on viewModelScope.
                product.setSamesLoaded(true)
                updateProductListWithSameSimilar(product, response)
            }
        }, {
            // On failure the flag is still set and the lists cleared to null, then the finish
            // check runs again.
            product.setSamesLoaded(true)
            sameDataLiveData.value = null
            similarDataLiveData.value = null
            onNetLoadFinished(product)
        }))
        disposables.add(provider.requestListOfTBSimilarProductV4(product, from, scene, { response ->
            product.setSimilarsLoaded(true)
            applySameSimilarUpdate(response, product)
        }, {
            // Same failure handling as the same list: flag set, list cleared, finish check re-run.
            product.setSimilarsLoaded(true)
            tbpddSimilarDataLiveData.value = null
            onNetLoadFinished(product)
        }))
    }

    /**
     * Each sort method keeps the other two current selections and swaps one; nothing happens
     * before the list has data.
     */
    fun sortSameOfTab(product: QWProduct, tab: FilterItem?) {
        val data = sameDataLiveData.value ?: return
        applySameSimilarSort(sameDataLiveData, data.selectSort, tab, data.selectSite, product.sames.orEmpty())
    }

    fun sortSameOfFilter(product: QWProduct, sort: FilterItem?) {
        val data = sameDataLiveData.value ?: return
        applySameSimilarSort(sameDataLiveData, sort, data.selectTab, data.selectSite, product.sames.orEmpty())
    }

    fun sortSameOfSite(product: QWProduct, site: FilterItem?) {
        val data = sameDataLiveData.value ?: return
        applySameSimilarSort(sameDataLiveData, data.selectSort, data.selectTab, site, product.sames.orEmpty())
    }

    fun sortSimilarOfFilter(product: QWProduct, sort: FilterItem?) {
        val data = similarDataLiveData.value ?: return
        applySameSimilarSort(similarDataLiveData, sort, data.selectTab, data.selectSite, product.sames.orEmpty())
    }

    fun sortSimilarOfSite(product: QWProduct, site: FilterItem?) {
        val data = similarDataLiveData.value ?: return
        applySameSimilarSort(similarDataLiveData, data.selectSort, data.selectTab, site, product.sames.orEmpty())
    }

    fun sortTBPDDSimilarOfTab(product: QWProduct, tab: FilterItem?) {
        val data = tbpddSimilarDataLiveData.value ?: return
        applySameSimilarSort(tbpddSimilarDataLiveData, data.selectSort, tab, data.selectSite, product.similars.orEmpty())
    }

    /**
     * A tapped list item: its price trend, coupon and follow state are loaded, then it is shown in
     * the same-product dialog (when the config asks for it) or bought.
     */
    fun requestProductDataOfListOfSame(product: QWProduct, index: Int) {
        requestListItem(product, index, showListProductDialogOfSameLiveData, buyListProductOfSameLiveData)
    }

    fun requestProductDataOfListOfSameLowest(product: QWProduct, index: Int) {
        requestListItem(product, index, showListProductDialogOfLowestLiveData, buyListProductOfLowestLiveData)
    }

    fun requestProductDataOfListOfSimilar(product: QWProduct, index: Int) {
        requestListItem(product, index, null, buyListProductOfSimilarLiveData)
    }

    fun requestProductDataOfListOfTBPDDSimilar(product: QWProduct, index: Int) {
        requestListItem(product, index, null, buyListProductOfTBPDDLiveData)
    }

    private fun requestListItem(
        product: QWProduct, index: Int,
        show: MutableLiveData<Pair<Int, QWProduct>?>?,
        buy: MutableLiveData<Pair<Int, QWProduct>?>
    ) {
        val provider = productProvider
        // Only lists that have a dialog (same and lowest) can show one; the config default is
        // true. Similar lists always go straight to buy.
        val showDialog = show != null && ConfigManager.shared().boolOfConfig(ConfigManager.Config.DetailSameShowDialog, true)
        // No provider or no dialog: the item is handed to the buy observer at once with its index.
        if (provider == null || !showDialog) {
            buy.value = index to product
            return
        }
        loadingLayoutLiveData.value = true
        // The loader shows while the trend and follow state load; on error the item falls back to
        // buy, so a tap always ends in a dialog or a buy.
        provider.requestListDialogPriceTrend(product = product, checkFollowState = true, onFinished = {
            loadingLayoutLiveData.value = false
            _qwSameSimilarUIState.value = SameSimilarClickUIState(product)
            show?.value = index to product
        }, onError = {
            loadingLayoutLiveData.value = false
            buy.value = index to product
        })
    }

    fun buySameSimilarProduct(activity: Activity, product: Product?) {
        qwSameSimilarFeature.buyProduct(activity, product)
    }

    // MARK: - follow
    @JvmOverloads
    fun checkFollowState(product: Product, from: String? = null) {
        val provider = productProvider ?: return
        // An empty or null from falls back to the product's own source.
        disposables.add(provider.checkFollowState(product, null, if (from.isNullOrEmpty()) from(product) else from, {
            // The bottom bar's collected flag and alert price follow the answer.
            _bottomUIState.update { state -> state.copy(isCollected = it.isCollected == true, collectPrice = it.notify?.threshold) }
            followStateLiveData.value = it
        }, {
            // On failure the unchanged product is posted so observers still get a value.
            followStateLiveData.value = product
        }))
    }

    /** The follow state of the product with this id, as a product of its own. */
    fun checkFollowState(id: String?, from: String, success: (Product) -> Unit, error: (Exception) -> Unit) {
        // No provider is reported through error, since the caller waits on a callback.
        val provider = productProvider ?: return error(DataException())
        // The follow state is checked on a bare product built from the id, with the given source.
        val product = QWProduct(id)
        product.from = from
        disposables.add(provider.checkFollowState(product, id, from, {
            followStateLiveData.value = it
            success(it)
        }, error))
    }

    fun toggleFollow(
        product: Product,
        notify: Notify?,
        isChangePrice: Boolean,
        callback: (Task.E?, List<Task>?, Int, Exception?) -> Unit
    ) {
        val provider = productProvider ?: return
        val onSuccess: (Product) -> Unit = {
            _bottomUIState.update { state -> state.copy(isCollected = it.isCollected == true, collectPrice = it.notify?.threshold) }
            followToggleErrorLiveData.value = null
            followToggleLiveData.value = it
            callback(Task.E.CollectDp, null, 0, null)
        }
        val onError: (Exception) -> Unit = {
            followToggleErrorLiveData.value = it
            callback(null, null, 0, it)
        }
        // An existing follow with a new alert is changed only when all three hold; otherwise the
        // follow is toggled.
        if (isChangePrice && notify != null && product.isCollected == true) {
            // On this path the caller hears back only through onSuccess or onError.
            disposables.add(provider.changeFollow(product, notify, false, onSuccess, onError))
        } else {
            disposables.add(provider.toggleFollow(product, notify, from(product), onSuccess, onError) { e, list, point, ex ->
                callback(e, list, point, ex)
            })
        }
    }

    fun updateFollow(product: Product?, notify: Notify, success: (Product) -> Unit, error: (Exception) -> Unit) {
        val provider = productProvider
        // A null product or missing provider is reported as DataException.
        if (product == null || provider == null) {
            return error(DataException())
        }
        disposables.add(provider.changeFollow(product, notify, false, success, error))
    }

    fun refreshFollowLog(product: Product?) {
        // Starting at page 0 makes the next load ask for page 1 and replace the list.
        followLogPage = 0
        loadMoreFollowLog(product)
    }

    fun loadMoreFollowLog(product: Product?) {
        product ?: return
        val service = GoRouter.getInstance().getService(ICollectService::class.java) ?: return
        // Page 1 is asked when followLogPage is 0, page 2 after one load, and so on, with 20 logs
        // per page.
        service.requestLogBook(product.id, product.selectedSKUId, followLogPage + 1, followLogPageSize,
            object : ICollectService.OnFollowLogGetDone {
                override fun onFollowLogGetDone(response: ICollectService.LogBookResponse?, e: Exception?) {
                    // On error the page count is unchanged, so the next call asks for the same
                    // page.
                    if (e != null) {
                        return
                    }
                    followLogPage++
                    val logs = response?.toFollowLogs()
                    logs?.forEach { it.siteId = product.siteId }
                    // After the first page, new logs are appended; the first page replaces the
                    // list and sets the cover text.
                    if (followLogPage > 1) {
                        val all = product.followLogs ?: ArrayList()
                        logs?.let { all.addAll(it) }
                        product.followLogs = all
                    } else {
                        product.setFollowLogCover(response?.getCoverText())
                        product.followLogs = logs
                    }
                    // Loading ends on an empty or short page: 13 logs on a page of 20 mark it
                    // finished, 20 do not.
                    product.setLoadFollowLogFinished(logs.isNullOrEmpty() || logs.size < followLogPageSize)
                    followLogsLiveData.value = product
                }
            })
    }

    // MARK: - sku, description, banners, ranks, related
    fun selectSKU(product: Product) {
        // The previous SKU's prices and plans are cleared before the new SKU's coupon request.
        product.price = null
        product.originalPrice = null
        product.promotionPrice = null
        product.afterCouponPrice = null
        product.promoPlans = null
        // loadSku false keeps the SKU list from being requested again.
        requestCouponAndPromo(product, loadSku = false)
        checkFollowState(product)
    }

    fun requestDesc(product: QWProduct) {
        val provider = productProvider ?: return
        // Shop and description answers post to the same LiveData; whichever comes last is the
        // value left, and errors are ignored.
        disposables.add(provider.requestProductShop(product, from(product), { productDescLiveData.value = it }, null))
        disposables.add(provider.requestProductDesc(product, from(product), { productDescLiveData.value = it }, null))
    }

    /** Banners of the config that are showing now and belong to the product's mall. */
    private fun requestDetailBanners(siteId: Int?) {
        val json = ConfigManager.shared().stringOfConfig(ConfigManager.Config.DetailBanners)
        // Empty config or JSON that fails to parse gives no banners.
        val banners: List<Banner>? = if (json.isNullOrEmpty()) null else try {
            GsonManager.getGson().fromJson(json, object : TypeToken<List<Banner>>() {}.type)
        } catch (e: Exception) {
            null
        }
        // A null siteId filters out every banner.
        val list = banners.orEmpty().filter { it.show() && siteId != null && it.isCorrectMall(siteId) }
        // An empty result is posted as null, not as an empty list.
        detailBannersLiveData.value = if (list.isEmpty()) null else ArrayList(list)
    }

    fun requestRank(productId: String?) {
        // postValue can be called from any thread.
        RelatedRankProvider().requestRelatedRank(null, productId) { response, _ ->
            rankListLiveData.postValue(response?.toDetailRanks())
        }
    }

    fun requestRelateOfQWProduct(product: QWProduct) {
        RelateProductProvider().requestTargets(product.id, 1, 6, product.title, product.price) { result, _ ->
            relateProductListLiveData.postValue(result?.toProducts())
        }
    }

    fun requestZDMPromoOfId(id: String) {
        productProvider?.requestZDMPromoOfID(id) { zdmPromoDetailLiveData.value = it }
    }

    // MARK: - buy, coupon, rebate
    fun buyProduct(activity: Activity, product: Product, callback: ((Map<String, String>?) -> Unit)?) {
        productProvider?.buyProduct(activity, product) { callback?.invoke(it) }
    }

    fun goCoupon(activity: Activity, product: Product, callback: ((HashMap<String, String>?) -> Unit)?) {
        // The provider's map is copied into a HashMap for the callback.
        productProvider?.buyCoupon(activity, product) { callback?.invoke(HashMap(it)) }
    }

    /**
     * Takes the product's rebate: a rebate with a coupon message, or on the points page (scene),
     * is transformed by the server and the link opened; otherwise its own link is opened.
     */
    fun goRebate(
        activity: Activity,
        product: Product,
        scene: String?,
        isFanli: Boolean = false,
        callback: (String?, Exception?) -> Unit
    ) {
        // No rebate: the callback gets DataException right away.
        val rebate = product.rebate ?: return callback(null, DataException())
        if (isFanli || rebate.remsg != null) {
            // A null transform from the server is reported as DataException; otherwise the
            // callback gets its link.
            BuyManager.transformRebate(activity, product, null, scene, rebate) { transform ->
                if (transform == null) callback(null, DataException()) else callback(transform.link, null)
            }
        } else {
            BuyManager.intoRebate(activity, product, false)
            // On this path the callback gets neither link nor error.
            callback(null, null)
        }
    }

    /** What exchanging points would add to the product's rebate (shown on resume). */
    fun requestRebateSign(product: Product, isFanli: Boolean) {
        val rebate = product.rebate ?: return
        rebate.postsCostRebatePrepare(rebate.pid, product.url, isFanli, null) {
            // Re-posts the same product so observers redraw the rebate.
            couponAndPromosLiveData.value = product
        }
    }

    /** The price-protection tip shows once per screen, for a protected product. */
    fun checkWorthTipViewState(product: Product) {
        // First call with a protected product: show true, flag set; every later call gives false.
        // An unprotected product leaves the flag unset.
        val show = product.isPriceProtected && !worthTipShown
        worthTipShown = worthTipShown || show
        // The flag is passed on even when false.
        viewModelScope.launch { showWorthTipAfterDelay(show) }
    }

    // MARK: - standard product of the hot list
    fun requestProductBuyStdIDAndSkuId(stdID: String?, skuId: String? = null, product: QWProduct? = null) {
        // The request is signed; the answer goes to the unnamed callbacks below.
        val observable = NetWorkManager.Build().needSign(true).builder().create(StdApi::class.java)
            .requestMarketStd(stdID, skuId)
        NetWorkClient.getInstance().call(observable, object : GWDConsumerResponse<GWDTResponse<MarketSTDResponse>>() {
            override fun response(response: GWDTResponse<MarketSTDResponse>?) {
                val data = response?.data ?: throw DataException()
                viewModelScope.launch { updateProductWithBuyStdSku(product, data) }
            }
        }, object : NetWorkError() {
            override fun onFailer(e: Exception) {
                // On failure the loader is hidden and the error posted for the screen.
                loadingLayoutLiveData.value = false
                _productInfoErrorLiveData.value = e
            }
        })
    }

    private interface StdApi {
        /**
         * Returns the standard product with the markets of the given SKU.
         */
        @GET("app/marketStd?op=detail")
        fun requestMarketStd(@Query("id") stdId: String?, @Query("sku_id") skuId: String?): Observable<GWDTResponse<MarketSTDResponse>>
    }

    /** A standard product of the hot list with the chosen SKU's markets. */
    class MarketSTDResponse {
        var id: String? = null
        var title: String? = null
        var sku: SkuResponse? = null

        fun toProduct(): QWProduct? {
            // Prefers the SKU's dp_id, then the standard id; with neither, toProduct returns null.
            // Example: dp_id null and id "5" give QWProduct("5").
            val product = QWProduct(sku?.dp_id ?: id ?: return null)
            product.title = title
            // A "search" source passes through from() unchanged.
            product.from = "search"
            return product
        }

        class SkuResponse {
            var dp_id: String? = null
            var img: String? = null
            var imgs: ArrayList<String>? = null
            var price: Double? = null
            var review_cnt: Long? = null
            var shop_cnt: Int? = null
            var market: SameSimilarV4Provider.Response.DataResponse? = null

            /**
             * Null when the SKU has no market.
             */
            val productList: ArrayList<QWProduct>?
                get() = market?.toQWProducts()
        }
    }

    // MARK: - AI price forecast
    /**
     * The price history chart as an image goes with the product to the forecast service, whose
     * streamed answer fills the forecast dialog.
     */
    suspend fun requestAIPriceForecast(product: Product, view: View) {
        // Runs on the caller's dispatcher, the main one when launched from handlerIntent, since a
        // view must be drawn there.
        loadingLayoutLiveData.value = true
        // Bitmap.createBitmap rejects a zero size, so an unlaid-out view still gives a 1 by 1
        // bitmap.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Tells the screen the chart capture is done before encoding starts.
        aiPirceForecastBitmapFinishedLiveData.value = true
        // Compressing to JPEG at quality 80 and encoding to Base64 run off the main thread;
        // NO_WRAP keeps the string free of line breaks for the form field.
        val base64 = withContext(Dispatchers.Default) {
            val out = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
            Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
        }
        // getOrNull gives a null history, so a null period, when the default index is out of
        // range.
        val history = product.priceHistorys?.getOrNull(product.indexOfPriceHistoryShowDefault)
        // The streamed request runs on the IO dispatcher.
        withContext(Dispatchers.IO) {
            requestAiStreamPrice(product, history?.period, product.priceTrend?.value(), base64)
        }
    }

    /** Reads the streamed answer line by line; each line adds to the text the dialog shows. */
    internal fun operatAIPriceStreamResult(stream: InputStream) {
        val text = StringBuilder()
        // useLines closes the reader when done or on failure.
        stream.bufferedReader().useLines { lines ->
            lines.forEach { line ->
                val data = line.removePrefix("data:").trim()
                // Blank lines and the "[DONE]" line are skipped. Example: "data: ab" then "data:
                // cd" post "ab" and then "abcd".
                if (data.isNotEmpty() && data != "[DONE]") {
                    text.append(data)
                    // Each post carries all text so far, so the dialog can show the growing
                    // answer.
                    aiPriceStreamJsonLiveData.postValue(text.toString())
                }
            }
        }
    }

    interface AIApi {
        /**
         * Streaming lets the body be read as it arrives instead of being buffered whole.
         */
        @Streaming
        @FormUrlEncoded
        @POST("app/AIPriceForecast")
        suspend fun requestAIStreamPrice(
            @Field("dp_id") id: String?,
            @Field("price") price: Double?,
            @Field("title") title: String?,
            @Field("period") period: Int?,
            @Field("trend") trend: Int?,
            @Field("image") base64: String
        ): ResponseBody
    }

    /**
     * Clears the pending requests, closes the channel so the collector ends, and closes any held
     * response body.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
        detailIntent.close()
        responseBody?.close()
    }

    /** The same/similar item whose dialog is showing. */
    data class SameSimilarClickUIState(val product: QWProduct? = null)
}

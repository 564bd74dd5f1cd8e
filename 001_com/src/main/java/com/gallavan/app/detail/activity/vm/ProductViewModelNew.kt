/*
 * Backs a product detail screen: it looks up providers through GoRouter, asks them for coupons,
 * price history, SKUs, descriptions, follow state, follow logs, rebates and related items, and
 * publishes results through the MutableLiveData fields the UI observes. Most requests change the
 * passed Product in place and then post that same object again. The coupon/promo, price history
 * and same/similar requests each end in checkAllLoaded, which sets allLoaded to true once.
 * Disposables returned by several provider calls are kept and disposed in onCleared. Follow-log
 * paging state (page, followLogSeq, followLogLoading) is shared between refreshFollowLogs and
 * loadMoreFollowLogs.
 */
package com.gallavan.app.detail.activity.vm

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrarix.router.GoRouter
import com.gallavan.app.enty.RelateRank
import com.gallavan.app.enty.Notify
import com.gallavan.app.enty.Task
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.enty.ProductDetailResult
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.app.provider.ProductUrlTransformProvider
import com.gallavan.app.provider.RelatedRankProvider
import com.gallavan.app.router.ICollectService
import com.gallavan.app.router.IPriceProtectionSevice
import com.gallavan.app.detail.manager.BuyManager
import com.gallavan.core.ConfigManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.provider.RelateProductProvider
import com.gallavan.core.router.UrlRouterManager
import com.gallavan.core.router.task.ITaskService
import com.gallavan.router.user.IUserService
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.regex.Pattern

class ProductViewModelNew : ViewModel() {

    /**
     * Number of follow-log pages accepted so far; each request asks for page + 1, and
     * refreshFollowLogs resets it to 0.
     */
    private var page = 0
    private val pageSize = 20
    /**
     * Incremented for every follow-log request; a reply carrying an older number is dropped, so a
     * refresh started during a load-more wins.
     */
    private var followLogSeq = 0
    /**
     * Set when a follow-log request is sent and cleared only by the reply to the latest request;
     * loadMoreFollowLogs does nothing while it is set, but refreshFollowLogs ignores it.
     */
    private var followLogLoading = false
    /**
     * Holds only the Disposables that provider calls return as non-null; onCleared disposes them
     * all.
     */
    private var disposables = ArrayList<Disposable>()
    /**
     * When non-empty, replaces the from value of results built by requestProductInfo.
     */
    var sourceFrom :String ? = null

    /**
     * 详情服务的提供者对象
     */
    private val productProvider: IProductDetailProvider by lazy { GoRouter.getInstance().getService(IProductDetailProvider::class.java) }

    /**
     * 优惠与活动策划加载后 回调此数据
     */
    val productLiveData: MutableLiveData<Product> by lazy { MutableLiveData<Product>() }

    /**
     * 标志是否加载过了
     */
    val productLoaded: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 价格历史加载后 回调此数据
     */
    val priceHistoryProduct: MutableLiveData<Product> by lazy { MutableLiveData<Product>() }

    /**
     * 关注状态检查后 回调此数据
     */
    val detailProduct: MutableLiveData<Product> by lazy { MutableLiveData<Product>() }

    /**
     * 切换关注后 回调此数据
     */
    val productResult: MutableLiveData<Product> by lazy { MutableLiveData<Product>() }

    /**
     * 切换关注时,响应的异常回调
     */
    val exceptionLiveData: MutableLiveData<Exception> by lazy { MutableLiveData<Exception>() }

    /**
     * SKU加载后 回调此数据
     */

    val skuProduct: MutableLiveData<Product> by lazy { MutableLiveData<Product>() }

    /**
     * 标志此商品的优惠,价格历史,活动策划和同款,相似都已经加载完成
     */
    val allLoaded: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * Set to true by checkPriceProtection; it is never set to false in this class.
     */
    val flagLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 关注日志加载后 通知界面刷新
     */
    val followLogProduct: MutableLiveData<Product> by lazy { MutableLiveData<Product>() }

    /**
     * 详情界面的榜单信息
     */
    val detailRanks: MutableLiveData<ArrayList<RelateRank>> by lazy { MutableLiveData<ArrayList<RelateRank>>() }

    val integerLiveData: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    /**
     * 加载中 控制开关
     */
    val loading: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 价格历史弹窗的位置与商品
     */
    val positionProduct: MutableLiveData<Triple<Int, Int, QWProduct>> by lazy { MutableLiveData<Triple<Int, Int, QWProduct>>() }

    /**
     * 同款过滤参数
     */
    val samesFilter: MutableLiveData<SameSimilarData> by lazy { MutableLiveData<SameSimilarData>() }

    /**
     * 另一组同款过滤参数
     */
    val samesFilterAlt: MutableLiveData<SameSimilarData> by lazy { MutableLiveData<SameSimilarData>() }

    /**
     * 相似商品过滤参数
     */
    val similarsFilter: MutableLiveData<SameSimilarData> by lazy { MutableLiveData<SameSimilarData>() }

    /**
     * 商品描述等加载后 通知外部更新UI
     */
    val selectedProduct: MutableLiveData<QWProduct> by lazy { MutableLiveData<QWProduct>() }

    /**
     * 同款列表
     */
    val samesProducts: MutableLiveData<ArrayList<Product>> by lazy { MutableLiveData<ArrayList<Product>>() }

    /**
     * 相似列表
     */
    val similarProducts: MutableLiveData<ArrayList<Product>> by lazy { MutableLiveData<ArrayList<Product>>() }

    // Provider For Related
    private val relatedRankProvider: RelatedRankProvider by lazy { RelatedRankProvider() }
    private val relateProductProvider: RelateProductProvider by lazy { RelateProductProvider() }

    // Related LiveData
    val targetProducts: MutableLiveData<ArrayList<QWProduct>> by lazy { MutableLiveData<ArrayList<QWProduct>>() }

    ///////////////////////////////////////////////////////////////////////////
    // desc 相似,同款,过滤点击
    ///////////////////////////////////////////////////////////////////////////

    fun sortSames(product: QWProduct, filterItem: FilterItem?) {
        // The current tab is kept as the filter, the clicked item becomes the site filter, and the
        // SKU selection keeps its default, the current selectSort.
        sortSameSimilarList(samesFilter, product.sames, samesFilter.value?.selectTab, filterItem)
    }

    fun sortSamesWithParent(product: QWProduct, filterItem: FilterItem?) {
        // Tab and site stay as they are; the clicked item replaces the SKU selection.
        sortSameSimilarList(samesFilter, product.sames, samesFilter.value?.selectTab, samesFilter.value?.selectSite, filterItem)
    }

    fun sortSamesFromPopup(product: QWProduct, item: FilterItem?) {
        // Popup variant on samesFilterAlt: no tab filter, the item becomes the site, and the SKU
        // selection is kept.
        sortSameSimilarList(samesFilterAlt, product.sames, null, item)
    }

    fun sortSamesPopupParent(product: QWProduct, item: FilterItem?) {
        // Popup variant that keeps the popup's site and replaces the SKU selection with the item.
        sortSameSimilarList(samesFilterAlt, product.sames, null, samesFilterAlt.value?.selectSite, item)
    }

    fun sortSimilars(product: QWProduct, filterItem: FilterItem?) {
        // Similars use only the filter argument; sites are null and the SKU selection keeps its
        // default.
        sortSameSimilarList(similarsFilter, product.similars, filterItem, null)
    }

    fun resetSamesFilter(product: QWProduct, filterItem: FilterItem?) {
        // Reset clears the chosen SKU selection first, then clears the selections of sub-items
        // that are not expanded, so expanded groups keep their choices.
        samesFilter.value?.selectSort?.selectedItems?.clear()
        samesFilter.value?.selectSort = null
        if (samesFilter.value?.sort?.hasChilds() == true) {
            samesFilter.value?.sort?.subitems?.run {
                for (item in this) {
                    if (!item.isStateExpaned()) {
                        item.selectedItems.clear()
                    }
                }
            }
        }
        // Turns the first sub-item on as the default sort choice.
        samesFilter.value?.sort?.singleToggleChild(samesFilter.value?.sort?.subitems?.get(0), true)
        // The explicit null for skus overrides the default parameter, so no SKU selection carries
        // over after a reset.
        sortSameSimilarList(samesFilter, product.sames, filterItem, null, null)
        return
    }

    /////////////////////////////////////////////////////
    // desc 处理筛选排序过程
    /////////////////////////////////////////////////////
    private fun sortSameSimilarList(data: MutableLiveData<SameSimilarData>, products: List<QWProduct>?, filter: FilterItem?, sites: FilterItem?, skus: FilterItem? = data.value?.selectSort
    ) {
        // A null or empty list leaves the filter LiveData untouched and never toggles loading.
        // When skus is omitted, it defaults to the target's current selectSort, which keeps the SKU
        // selection.
        if (!products.isNullOrEmpty()) {
            // Set before the coroutine is launched and cleared in the Main block after sorting, so
            // observers see loading for the whole sort.
            loading.value = true
            // sortSameSimilarCoroutine filters and sorts the current value on Main, because the
            // value setter must run on the main thread.
            GlobalScope.launch(Dispatchers.IO) {
                withContext(Dispatchers.Main) {
                    sortSameSimilarCoroutine(data, this@ProductViewModelNew, skus, filter, sites, products)
                    loading.value = false
                }
            }
        }
    }

    /////////////////////////////////////////////////////////
    // desc  价格保护
    /////////////////////////////////////////////////////////

    private fun applyPriceProtection(product: Product, orderId: String?) {
        // Registers price protection only when the user service exists, the user is logged in and
        // the product is price protected; orderId is forwarded and the last argument is passed as
        // null.
        var provider: IUserService? = GoRouter.getInstance().getService(IUserService::class.java)
        if (provider != null && provider.hasLogin() && product.isPriceProtected) {
            val priceProtectionService: IPriceProtectionSevice? = GoRouter.getInstance().getService(IPriceProtectionSevice::class.java)
            priceProtectionService?.addPriceProtection(
                product.id, product.title, product.imageUrl, product.url, orderId, null
            )
        }
    }

    /**
     * 如果全部加载完毕,回调成功
     */
    fun checkAllLoaded(aProduct: Product) {
        // allLoaded is posted only once all of these are set: coupon, price history and promo
        // plan. For QWProduct, sames and similars must also be loaded, unless the product cannot
        // load them. The null check keeps later calls from posting true again.
        if (aProduct.isCouponLoaded && aProduct.isPriceHistoriesLoaded && aProduct.isPromoPlanLoaded) {
            // Products that are not QWProduct only need the three flags checked above.
            when (aProduct) {
                is QWProduct -> {
                    // Example: a QWProduct with isCanLoadSames false counts its sames as finished
                    // even while isSamesLoaded is still false.
                    val samesFinished = if (aProduct.isCanLoadSames) aProduct.isSamesLoaded else true
                    val similarsFinished = if (aProduct.isCanLoadSimilars) aProduct.isSimilarsLoaded else true

                    if (samesFinished && similarsFinished && allLoaded.value == null) {
                        allLoaded.value = true
                    }
                }
                else -> {
                    if (allLoaded.value == null) {
                        allLoaded.value = true
                    }
                }
            }
        }
    }

    /**
     * 请求关注日志
     */
    private fun requestFollowLogs(product: Product) {
        // If ICollectService is not available, nothing is sent and followLogLoading stays as it
        // was.
        val provider = GoRouter.getInstance().getService(ICollectService::class.java)
        provider?.run {
            // Page page + 1 is requested while page itself changes only in the callback. Only the
            // reply to the latest request is used.
            val seq = ++followLogSeq
            followLogLoading = true
            // Logs are requested for the selected SKU, so the list follows the SKU choice.
            requestLogBook(product.id, product.getSelectedSKUId(), page + 1, pageSize, object : ICollectService.OnFollowLogGetDone {
                override fun onFollowLogGetDone(response: ICollectService.LogBookResponse?, error: java.lang.Exception?) {
                    // A stale reply returns before touching page or followLogLoading.
                    if (seq != followLogSeq) {
                        return
                    }
                    followLogLoading = false
                    page++
                    if (error != null) {
                        // On error the increment above is undone, so the same page is asked for
                        // again. Example: page is 1 and the request for page 2 fails, so page
                        // stays 1.
                        page--
                        return
                    }

                    val logs = response?.toFollowLogs()
                    logs?.forEach {
                        it.siteId = product.siteId
                    }
                    // True when logs is null or empty, or when the last entry has type 2; this
                    // value is passed to setLoadFollowLogFinished.
                    val hasMore = logs.isNullOrEmpty() || logs?.get(logs.size - 1)!!.type == 2
                    // After page 1 the new logs are appended to the existing list, which is
                    // created if null. On the first page the list is replaced and the cover text
                    // is set.
                    if (page > 1) {
                        val all = product.followLogs ?: ArrayList()
                        logs?.run {
                            all.addAll(this)
                        }
                        product.followLogs = all
                    } else {
                        product.followLogCover = response?.getCoverText()
                        product.followLogs = logs
                    }
                    product.setLoadFollowLogFinished(hasMore)
                    followLogProduct.value = product
                }
            })
        }
    }

    /**
     * 加载下一页关注日志
     */
    fun loadMoreFollowLogs(product: Product) {
        // Keeps a second load-more from asking for the same next page while one is in flight.
        if (followLogLoading) {
            return
        }
        requestFollowLogs(product)
    }

    /**
     * 从第一页重新加载关注日志
     */
    fun refreshFollowLogs(product: Product) {
        // Resetting page makes the next request ask for page 1; the sequence increment in
        // requestFollowLogs makes any reply still in flight be ignored.
        page = 0
        requestFollowLogs(product)
    }

    /**
     * 请求优惠与活动策划
     */
    fun requestCouponAndPromo(product: Product, from: String = if (product.from == "url") "default" else product.from, loadSKU: Boolean = true) {

        // 获取优惠与活动策划
        productProvider.requestCouponAndPromos(product = product, from = from, onSuccess = {
            productLiveData.value = product
            productLoaded.value = true
            checkAllLoaded(product)
            requestPriceHistory(product, if ("default" == from) "url" else from)
            if (loadSKU) {
                // SKU is loaded only on success and only when loadSKU is true. It uses from
                // unchanged, while price history gets "default" mapped back to "url". Example:
                // product.from "url" gives from "default", so SKU sees "default" and price history
                // sees "url". The rebate callback only posts the product again and does not chain
                // further requests.
                requestSKU(product, from)
            }
        }, onRebateSuccess = {
            productLiveData.value = product
            productLoaded.value = true
        }, onError = {
            productLiveData.value = product
            productLoaded.value = true
            checkAllLoaded(product)
            requestPriceHistory(product,  if ("default" == from) "url" else from)
        })?.run {
            // The Disposable is kept so onCleared can cancel the request.
            disposables.add(this)
        }
    }

    /**
     * Unlike the other requests, the default from is product.from without the "url" to "default"
     * mapping. Success and error both post the product and call checkAllLoaded.
     */
    fun requestPriceHistory(
        product: Product, from: String = product.from
    ) {

        // 获取价格历史
        productProvider.requestPriceHistory(product = product, from = from, onSuccess = {
            priceHistoryProduct.value = product
            checkAllLoaded(product)
        }, onError = {
            priceHistoryProduct.value = product
            checkAllLoaded(product)
        })?.run {
            disposables.add(this)
        }
    }

    /**
     * 价格历史弹窗,未加载价格历史时先加载
     */
    fun requestPopupPriceHistory(product: QWProduct, x: Int, y: Int) {
        val from: String = product.from
        // Takes the part before the first colon and appends ":popup". Example: "search:list"
        // becomes "search:popup", and "url" becomes "url:popup".
        val popupFrom = StringBuilder().append(if (from.contains(":")) from.split(":")[0] else from).append(":popup").toString()
        loading.value = true
        // Price history that is already loaded is shown at once with the given coordinates.
        if (product.isPriceHistoriesLoaded) {
            positionProduct.value = Triple(x, y, product)
            loading.value = false
        } else {
            val provider = GoRouter.getInstance().getService(IProductDetailProvider::class.java)
            if (provider != null) {
                // Coupons and promos are requested first, and price history follows whether that
                // succeeds or fails. positionProduct is posted only when price history succeeds,
                // and loading is cleared in both outcomes.
                provider.requestCouponAndPromos(null, product, from = from, scene = popupFrom, onSuccess = {
                    provider.requestPriceHistory(product = product, from = popupFrom, onSuccess = {
                        positionProduct.value = Triple(x, y, product)
                        loading.value = false
                    }, onError = {
                        loading.value = false
                    })
                }, onError = {
                    provider.requestPriceHistory(product = product, from = popupFrom, onSuccess = {
                        positionProduct.value = Triple(x, y, product)
                        loading.value = false
                    }, onError = {
                        loading.value = false
                    })
                })
            }
        }
    }

    fun requestDesc(
        product: QWProduct, from: String = if (product.from == "url") "default" else product.from
    ) {
        // 获取商品描述
        productProvider.requestProductDesc(product, from, {
            // Description and shop are two separate requests. Each posts selectedProduct on
            // success and on error, so observers can receive the same product twice.
            selectedProduct.value = product
        }, {
            selectedProduct.value = product
        })?.run {
            disposables.add(this)
        }

        productProvider.requestProductShop(product, from, {
            selectedProduct.value = product
        }, {
            selectedProduct.value = product
        })?.run {
            disposables.add(this)
        }
    }

    fun requestProductInfo(
        from:String? = "productViewModel",
        productId:String?,
        url:String?,
        onSuccess: (ProductDetailResult) -> Unit,
        onError: (Exception) -> Unit
    ){
        // Arguments go to the provider as from, url, productId, "url". The second value of each
        // callback is ignored, and the product is converted with ProductDetailResult.fromProduct.
        productProvider.requestProductInfo(from, url, productId, "url", onSuccess = { urlProduct, _ ->
            val it = ProductDetailResult.fromProduct(urlProduct)
            if(!TextUtils.isEmpty(this@ProductViewModelNew.sourceFrom))  {
                // sourceFrom, when set, replaces the converted result's from.
                it.from = this@ProductViewModelNew.sourceFrom
            }
            onSuccess(it)
        }, onError = { it, _ ->
            onError(it)
        })?.run {
            disposables.add(this)
        }
    }

    fun requestDetailParams(activity: Activity, product: Product, callback: ((Map<String, String>) -> Unit)?) {
        // Hands the activity and product to buyProduct and passes the returned map on; if the
        // provider is missing, the callback is never invoked.
        GoRouter.getInstance().getService(IProductDetailProvider::class.java)?.buyProduct(activity, product) {
            callback?.invoke(it)
        }
    }

    /**
     * 获取 product的类表数据
     */
    fun requestProductList(
        product: QWProduct, from: String = if (product.from == "url") "default" else product.from
    ) {
        // 获取同款
        productProvider.requestListOfSameSimilarProductV4(product, from, null, SameSimilarResponseHandler(product, this), {
            // The trailing callback clears both same-item filter states before calling
            // checkAllLoaded, so filter data from an earlier product is not kept.
            samesFilter.value = null
            samesFilterAlt.value = null
            checkAllLoaded(product)
        })

        // 获取相似商品
        productProvider.requestListOfTBSimilarProductV4(product, from, "$from:detail", TbpddSimilarResponseHandler(product, this), {
            similarsFilter.value = null
            checkAllLoaded(product)
        })

    }

    /**
     * 请求收藏和降临
     */
    fun checkFollowState(
        product: Product, from: String = if (product.from == "url") "default" else product.from
    ) {
        // 检查收藏降临
        productProvider.checkFollowState(product, product.id, from, {
            // Success posts the object the provider returns; error posts the original product.
            detailProduct.value = it
        }, {
            detailProduct.value = product
        })?.run {
            disposables.add(this)
        }

    }

    fun requestSKU(
        product: Product, from: String = if (product.from == "url") "default" else product.from
    ) {
        // 获取商品对应的SKU
        productProvider.requestSKU(product, from, {
            // Same pattern as checkFollowState: the provider's object on success, the original on
            // error.
            skuProduct.value = it
        }, {
            skuProduct.value = product
        })?.run {
            disposables.add(this)
        }
    }

    /**
     * 切换/选择SKU，重新加载详情
     * */
    fun selectSKU(
        product: Product, from: String = if (product.from == "url") "default" else product.from
    ) {
        // Prices and promo plans of the previous SKU are cleared before the reload, so they are
        // not kept if the reload does not set them. The reload passes loadSKU false, so the SKU
        // list is not requested again.
        product.price = null
        product.originalPrice = null
        product.promotionPrice = null
        product.afterCouponPrice = null
        product.promoPlans = null
        // 获取优惠与活动策划
        this.requestCouponAndPromo(product, from, false)
        // 检查收藏降临
        this.checkFollowState(product, from)
    }

    fun toggleFollow(
        product: Product, from: String = "default", callback: ((Task.E, List<Task>, Int, Exception?) -> Unit)? = null
    ) {
        // Success posts the result and clears exceptionLiveData to null; error posts the
        // exception; the third callback forwards task data to the optional callback.
        productProvider.toggleFollow(product, null, from, {
            productResult.value = it
            exceptionLiveData.value = null
        }, {
            exceptionLiveData.value = it
        }, { type, list, count, error ->
            callback?.invoke(type, list, count, error)
        })
    }

    /////////////////////////////////////////////////////
    // desc 处理返利,去到适当的地方
    /////////////////////////////////////////////////////

    fun goRebate(
        activity: Activity, product: Product, orderId: String?, goTask: Boolean = false, onTaskFinished: (String?, Exception?) -> Unit
    ) {
        // With no rebate the method returns without calling onTaskFinished. Branches are tried in
        // order: direct URL, points rebate, then transform.
        val rebate = product.rebate ?: return

        // 有返利链接时直接打开
        if (!TextUtils.isEmpty(rebate.url)) {
            // This branch does not call onTaskFinished.
            UrlRouterManager.getInstance().openUrl(activity, rebate.url)
            if (product.isPriceProtected) {
                applyPriceProtection(product, rebate.pid)
            }

        } else if (rebate.isEnAbleUsePoint && rebate.isUsePoint) {

            // 显示任务链接
            GoRouter.getInstance().getService(ITaskService::class.java)?.pointsCostRebate(
                product.id, product.from, rebate.pid, rebate.pointPrice, rebate.price, product.title, product.url, product.imageUrl, product.paramMap
            ) { taskResult, error ->
                if (error != null) {
                    // On error the rebate is left unchanged.
                    onTaskFinished.invoke(null, error)
                } else {
                    // The rebate is updated from the task result with points use turned off, so a
                    // later goRebate takes the direct-URL branch.
                    rebate.setPid(taskResult?.pid)
                    rebate.setUsePoint(false)
                    rebate.setUrl(taskResult?.rebateUrl)
                    // The callback runs before the URL is opened; the URL is opened only when
                    // goTask is true and the URL is non-empty.
                    onTaskFinished.invoke(taskResult?.rebateUrl, null)

                    if (!TextUtils.isEmpty(taskResult?.rebateUrl) && goTask) {
                        UrlRouterManager.getInstance().openUrl(activity, taskResult?.rebateUrl)
                        if (product.isPriceProtected) {
                            applyPriceProtection(product, taskResult?.pid)
                        }
                    }
                }
            }

            // 普通的处理任务
        } else {
            // Fallback path: "url" is sent as "default". The transform's pid is passed to price protection as
            // the order id.
            BuyManager.transformRebate(
                activity, product, position = if ("url" == product.from) "default" else product.from, rebate = rebate
            ) { transform ->
                if (product.isPriceProtected) {
                    // The transform's pid is registered only for price-protected products.
                    applyPriceProtection(product, transform?.pid)
                }

                // onTaskFinished is always called here with two nulls, after the price protection
                // step.
                onTaskFinished.invoke(null, null)
            }
        }
    }

    fun transformProductUrl(product: Product, callback: ((String) -> Unit)?) {
        // Nothing happens, and the callback is never called, when the market id is null or the
        // configured rule does not match it.
        product.market?.id?.let {
            val rule = ConfigManager.shared().stringOfConfig(ConfigManager.Config.UrlTransformMarketRules, "")
            val pattern = Pattern.compile(rule).matcher(it.toString())
            if (!pattern.find()) {
                return
            }

            val params = HashMap<String, String>()
            // Only ProductDetailResult carries aTag; it is sent as "atag" when non-empty.
            if (product is ProductDetailResult) {
                if (!TextUtils.isEmpty(product.aTag)) {
                    params["atag"] = product.aTag
                }
            }

            // The callback gets the transformed link, or the original product URL when the link is
            // empty or the result is null.
            ProductUrlTransformProvider().transformUrl(product.id, null, "default:back", product.url, 0, params) { url, _ ->
                callback?.invoke(if (TextUtils.isEmpty(url?.link)) product.url else url!!.link)
            }
        }
    }

    /**
     * 请求获取商品详情
     */
    fun loadProductDetail(
        product: Product, notify: Notify, onSuccess: (Product?) -> Unit, onError: (Exception) -> Unit
    ) {
        // Delegates to changeFollow with the notify object and false, passing the result and error
        // straight to the callbacks.
        GoRouter.getInstance().getService(IProductDetailProvider::class.java)?.changeFollow(
            product, notify, false, { onSuccess(it) }, { onError(it) }
        )
    }

    fun fetchFollowParams(activity: Activity, product: Product, callback: ((HashMap<String, String>) -> Unit)?) {
        // The buyCoupon result is copied into a new map; a null or empty result gives the callback
        // an empty map.
        GoRouter.getInstance().getService(IProductDetailProvider::class.java)?.buyCoupon(activity, product) {
            val params = HashMap<String, String>()
            it?.run {
                if (this.isNotEmpty()) {
                    params.putAll(this)
                }
            }

            if (callback != null) {
                callback(params)
            }
        }
    }

    fun checkPriceProtection(product: Product) {
        // Without the service, hasDialog stays false and nothing is posted.
        val service = GoRouter.getInstance().getService(IPriceProtectionSevice::class.java)
        var hasDialog = false
        service?.let {
            hasDialog = service.needShowMask()
        }

        if (product.isPriceProtected && hasDialog) {
            // The flag is set later on the main thread through a coroutine, not during this call.
            GlobalScope.launch(Dispatchers.IO) {
                withContext(Dispatchers.Main) {
                    flagLiveData.value = hasDialog
                }
            }
        }
    }

    /**
     * 已登录且有返利信息时 刷新返利
     */
    fun requestRebate(product: Product, reload: Boolean) {
        // Runs only for a logged-in user whose product has a rebate. Both rebate calls post
        // productLiveData again on completion, and reload goes only to the second call.
        val service = GoRouter.getInstance().getService(IUserService::class.java)
        if (service != null && service.hasLogin() && product.rebate != null) {
            product.rebate.requestRebateExpandCheck(product.url, product.paramMap) {
                productLiveData.value = product
            }
            product.rebate.postsCostRebatePrepare(product.rebate.pid, product.url, reload, product.paramMap) {
                productLiveData.value = product
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Every Disposable collected by the request methods is disposed, and the list is replaced
        // with an empty one.
        for (disposable in disposables) {
            disposable.dispose()
        }
        disposables = ArrayList()
    }

    fun loadRelatedRanks(productId: String) {
        // The exception is ignored; only a null response posts null.
        relatedRankProvider.requestRelatedRank(null, productId, { response, exception ->
            if (response != null) {
                this.detailRanks.value = ArrayList<RelateRank>().apply {
                    response.toDetailRanks()?.let {
                        // Keeps at most the first rank. Example: 3 ranks give 1, and 0 ranks give
                        // an empty list.
                        val end = Math.min(1, it.size)
                        addAll(it.subList(0, end))
                    }
                }
            } else {
                this.detailRanks.value = null
            }
        })
    }

    fun loadRelatedProducts(qwProduct: QWProduct) {
        // A non-empty result is stored on the product and posted as a new list; a null or empty
        // result posts null.
        relateProductProvider.requestTargets(qwProduct.id, 1, 0, qwProduct.title, qwProduct.price, { response, exception ->
            val targetProducts = response?.toProducts()
            if (!targetProducts.isNullOrEmpty()) {
                qwProduct.targetProducts = targetProducts
                this.targetProducts.value = ArrayList<QWProduct>().apply {
                    addAll(targetProducts)
                }
            } else {
                this.targetProducts.value = null
            }
        })
    }

}

/*
 * Serves the product detail screens by handing each request to a provider object created for that
 * call, or to a signed Retrofit Api, then writing the answer onto the passed Product or QWProduct
 * and calling the caller's callbacks. Many methods return the call's Disposable so the caller can
 * cancel it; where a provider hands back null, an already disposed one is returned instead. The
 * follow methods (addFollow, changeFollow, toggleFollow, checkFollowState) share one path: each
 * builds followApi(), treats an entry whose code is not SUCCESS as an ApiException thrown from
 * response, and passes failures to onError through failure(). requestListDialogPriceTrend starts
 * up to four of these requests at once and joins them with a countdown.
 */
package com.gallavan.app.detail.arouter

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.gallavan.app.detail.manager.BuyManager
import com.gallavan.app.detail.provider.SameImageProductProvider
import com.gallavan.app.enty.Notify
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.enty.Rebate
import com.gallavan.app.enty.RelateRank
import com.gallavan.app.enty.Task
import com.gallavan.app.enty.Transform
import com.gallavan.app.enty.UrlProduct
import com.gallavan.app.enty.ZDMProduct
import com.gallavan.app.enty.ZDMPromo
import com.gallavan.app.enty.MCouponPrice
import com.gallavan.app.home.net.ZDMProvider
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.app.provider.ProductCollectProvider
import com.gallavan.app.provider.ProductInfoProvider
import com.gallavan.app.provider.ProductIntroductionProvider
import com.gallavan.app.provider.ProductPriceHistoryProvider
import com.gallavan.app.provider.ProductPromoProvider
import com.gallavan.app.provider.ProductSkuProviderNew
import com.gallavan.app.provider.SameSimilarV4Provider
import com.gallavan.app.detail.provider.ProductInfoOfCopyUrlProvider
import com.gallavan.core.exception.ApiException
import com.gallavan.core.exception.DataException
import com.gallavan.core.model.BuySiteData
import com.gallavan.core.model.FilterItem
import com.gallavan.core.net.NetWorkClient
import com.gallavan.core.net.NetWorkManager
import com.gallavan.core.net.response.GWDConsumerResponse
import com.gallavan.core.net.response.GWDTResponse
import com.gallavan.core.net.response.NetWorkError
import com.gallavan.core.router.UrlRouterManager
import com.gallavan.core.router.task.ITaskService
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.List2String
import com.dalrarix.router.GoRouter
import com.jeremyliao.liveeventbus.LiveEventBus
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.io.File
import java.util.regex.Pattern
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The product-detail data service behind IProductDetailProvider: product summary, coupon and
 * price (kakaku), price history, promotions, same/similar products, SKU, shop and description,
 * follow (price-drop reminder) state, and the buy and rebate hand-offs. The router creates it once.
 */
class ProductDetailProvider : IProductDetailProvider {

    /**
     * One ProductPriceProvider lives as long as the service and is shared by every
     * requestCouponAndPromos call; the other providers are created anew for each request.
     */
    private val priceProvider = ProductPriceProvider()

    /**
     * Nothing to set up, because all state lives in the per-request providers and the products
     * passed in.
     */
    override fun init() {
    }

    override fun requestProductInfo(
        requestTag: String?, url: String?, id: String?, scene: String?, requestWorth: Boolean,
        onSuccess: (UrlProduct, ProductInfoProvider.NetworkResult) -> Unit,
        onError: (Exception, ProductInfoProvider.NetworkResult) -> Unit
    ): Disposable {
        // A null NetworkResult on the error path is replaced with an empty one, so onError is
        // never given null.
        return ProductInfoProvider().request(requestTag, id, url, scene, requestWorth,
            ProductInfoCallback({ e, result -> onError(e, result ?: ProductInfoProvider.NetworkResult()) }, onSuccess))
    }

    override fun requestCouponAndPromos(
        tag: String?, product: Product, needNotle: Boolean, from: String, scene: String?,
        extras: HashMap<String, Any>?, onSuccess: (Product) -> Unit,
        onRebateSuccess: ((Product) -> Unit)?, onError: ((Exception) -> Unit)?
    ): Disposable {
        // The loading flag is raised before the request and lowered first thing in the callback,
        // on failure as well as success, so isKaKaKuLoading does not stay true once an answer
        // arrives.
        product.isKaKaKuLoading = true
        // The notle is sent only when needNotle is true. When requestProductPrice hands back null,
        // the elvis returns Disposables.disposed() so the caller still has something to dispose.
        return priceProvider.requestProductPrice(tag, product.id, product.price, product.selectedSKUId,
            if (needNotle) product.notle else null, from, scene, extras, product.lgkey) { response, e ->
            product.isKaKaKuLoading = false
            product.isKaKaKuLoaded = true
            // All three loaded flags are set before the error check, so a failed request also
            // counts as loaded and the screen can stop waiting.
            product.setCouponLoaded(true)
            if (e != null || response == null) {
                // A null response without an exception is reported as a DataException, so onError
                // always gets a cause.
                onError?.invoke(e ?: DataException())
                return@requestProductPrice
            }
            applyPrice(product, response)
            onSuccess(product)
            // onRebateSuccess runs after onSuccess and only when the product holds a rebate;
            // applyPrice replaces the rebate only when the response carries one.
            if (product.rebate != null) {
                onRebateSuccess?.invoke(product)
            }
        } ?: Disposables.disposed()
    }

    /** The kakaku answer onto the product: prices, coupon, promotion plans, rebate. */
    private fun applyPrice(product: Product, response: ProductPriceProvider.ProductPriceResponse) {
        product.isKaKaKu = true
        // Only a positive page_price replaces price and originalPrice. For example, page_price 0
        // leaves a price of 99.0 unchanged, while page_price 89.0 sets both fields to 89.0.
        response.price?.let { price ->
            if (price.page_price != null && price.page_price > 0) {
                product.price = price.page_price
                product.originalPrice = price.page_price
            }
            // The promotion and after-coupon prices are copied even when null, so an answer
            // without them clears earlier values, unlike price above.
            product.promotionPrice = price.promo_price
            product.afterCouponPrice = price.coupon_price
            price.mcoupon_price?.let { product.mCouponPrice = MCouponPrice(it.buy_cnt, it.pri) }
        }
        // Coupon, eCoupon and rebate are replaced only when present in the response. promoPlans is
        // always replaced, and isPromoPlanLoaded is set in either case.
        response.coupon?.let { product.coupon = it.toCoupon() }
        response.toECoupon()?.let { product.eCoupon = it }
        product.promoPlans = response.toPromoPlans()
        product.isPromoPlanLoaded = true
        response.rebate?.let { product.rebate = it.toRebate() }
        // A pre-sale answer adds the presale tag to the product.
        if (response.isPreSale()) {
            product.setCurrentAppendTag("presale")
        }
        response.protect?.text?.let { product.worthPlanText = it }
    }

    /**
     * Both outcomes end in onFinished with the same product, so the caller cannot tell a failed
     * request from a successful one here. from falls back to product.from, and the notle is never
     * sent.
     */
    override fun requestCouponWithOld(tag: String?, product: Product, from: String?, onFinished: (Product) -> Unit) {
        requestCouponAndPromos(tag, product, false, from ?: product.from, product.scene, null,
            onSuccess = onFinished, onError = { onFinished(product) })
    }

    /**
     * A null Disposable from requestInTimePromo becomes Disposables.disposed();
     * InTimePromosCallback receives the product together with onFinished.
     */
    override fun requestInTimePromos(product: Product, from: String, onFinished: (Product) -> Unit): Disposable {
        return ProductPromoProvider().requestInTimePromo(product.id, null, null, product.price, product.selectedSKUId,
            from, null, InTimePromosCallback(product, onFinished)) ?: Disposables.disposed()
    }

    /**
     * Posts under the key that observeStickyForever listens on, so observers registered for the
     * same id, or the same url when there is no id, receive this product.
     */
    override fun postLiveEventBus(urlProduct: UrlProduct) {
        LiveEventBus.get<UrlProduct>(eventKey(urlProduct)).post(urlProduct)
    }

    override fun observeStickyForever(activity: FragmentActivity, urlProduct: UrlProduct, callback: (UrlProduct) -> Unit) {
        val key = eventKey(urlProduct)
        // observeSticky also delivers the last value already posted on the key, so an observer
        // added after postLiveEventBus still gets the product; the observation is tied to the
        // activity's lifecycle.
        LiveEventBus.get<UrlProduct>(key).observeSticky(activity, StickyForeverObserver(callback, key))
    }

    /**
     * The id wins over the url. For example, id 123 gives ProductDetailProvider:123, and with no
     * id, url x gives ProductDetailProvider:x. When both are null the key ends in null, so all
     * such products share one key.
     */
    private fun eventKey(urlProduct: UrlProduct) = "ProductDetailProvider:" + (urlProduct.id ?: urlProduct.url)

    override fun requestZDMPromoOfID(id: String, callback: (ZDMPromo) -> Unit) {
        // A new signed Api is built for each call.
        val observable = NetWorkManager.Build().needSign(true).builder().create(Api::class.java).requestZDMPromo(id)
        // A null promo is dropped, so callback is never called with null and is not called at all
        // on an empty answer.
        val deliver: (ZDMPromo?) -> Unit = { promo -> promo?.let(callback) }
        NetWorkClient.getInstance().call(observable, ZdmPromoSuccessCallback(deliver), ZdmPromoErrorCallback(deliver))
    }

    override fun requestPriceHistory(
        tag: String?, product: Product, from: String, scene: String?, isAmazon: Boolean, isPopup: Boolean,
        updatePromos: Boolean, onSuccess: (Product) -> Unit, onError: ((Exception) -> Unit)?
    ): Disposable {
        // Extra arguments for the history request; only amazon=1 is ever added, and only when
        // isAmazon is true.
        val args = HashMap<String, String>()
        if (isAmazon) {
            args["amazon"] = "1"
        }
        // The as? cast sends aTag only for a QWProduct and null for any other product; the coupon
        // price is null when the product has no coupon.
        return ProductPriceHistoryProvider().requestHistory(tag, product.id, product.price, product.originalPrice,
            product.hasCouponPrice(), product.coupon?.price, null, null, product.promotionType, product.selectedSKUId,
            from, scene, isPopup, product.idSign, (product as? QWProduct)?.aTag, args, product.lgkey,
            PriceHistoryCallback(product, onError, onSuccess, updatePromos))
    }

    /**
     * The price-trend pop-up of a list item: price history, then (as asked) coupon/kakaku, same
     * products and follow state, each filling the same product; onFinished once all have answered.
     */
    override fun requestListDialogPriceTrend(
        requestTag: String?, product: Product, scene: String?, loadKakaku: Boolean, loadSimilar: Boolean,
        checkFollowState: Boolean, onFinished: (Product) -> Unit, onError: ((Exception) -> Unit)?
    ) {
        // A product that came from a url is reported as default. For example, from url gives from
        // default and, with no scene passed, the scene default:popup.
        val from = if (product.from == "url") "default" else product.from
        // Java callers pass null for the scene; it then defaults as the interface's default does.
        val scene = scene ?: "$from:popup"
        // pending counts the requests about to start: the price history always, plus one for each
        // enabled branch. Similar products count only for a QWProduct, matching the launch
        // condition below. For example, loadKakaku and checkFollowState true on a plain Product
        // gives 3.
        var pending = 1 + (if (loadKakaku) 1 else 0) + (if (loadSimilar && product is QWProduct) 1 else 0) + (if (checkFollowState) 1 else 0)
        // Only the first error is kept; later errors still count down but are never reported.
        var failure: Exception? = null
        val done: (Exception?) -> Unit = { e ->
            if (e != null && failure == null) {
                failure = e
            }
            pending--
            if (pending == 0) {
                // Once every branch has answered, a product with price histories is delivered even
                // if another branch failed; the first error reaches onError only when there are no
                // histories. For example, a failed follow check next to a good history still ends
                // in onFinished.
                if (product.hasPriceHistories() || failure == null) onFinished(product) else onError?.invoke(failure!!)
            }
        }
        // Called with isAmazon false, isPopup true and updatePromos true; the branches may answer
        // in any order, and the countdown does not depend on which comes first.
        requestPriceHistory(requestTag, product, from, scene, false, true, true, { done(null) }, { done(it) })
        if (loadKakaku) {
            // The rebate callback is null, so only the success or error callback counts this
            // branch down.
            requestCouponAndPromos(requestTag, product, false, from, scene, null, { done(null) }, null, { done(it) })
        }
        if (loadSimilar && product is QWProduct) {
            // Only the same-product list is copied to targetProducts; a null list leaves the old
            // value and still counts as success.
            requestListOfSameSimilarProductV4(product, from, scene, { response ->
                response.getSameProductList()?.let { product.targetProducts = it }
                done(null)
            }, { done(it) })
        }
        if (checkFollowState) {
            // productId is null, so the check looks up product.id.
            checkFollowState(product, null, from, { done(null) }, { done(it) })
        }
    }

    override fun requestProductInfoOfCopyUrlDialog(
        requestTag: String, url: String, requestWorth: Boolean, onSuccess: (Product) -> Unit, onError: (Exception) -> Unit
    ): Disposable {
        // Sent with the scene copy; a null product with no exception becomes a DataException, so
        // onError always gets a cause.
        return ProductInfoOfCopyUrlProvider().request(requestTag, null, url, "copy", requestWorth, callback = { product, e ->
            if (product != null) onSuccess(product) else onError(e ?: DataException())
        })
    }

    override fun jumpToCopyTitleSiteHelp(context: Context, text: String) {
        // The copy-title screen is a detail screen (d.activity); it is named here so the service
        // does not depend on the screens' classes.
        val intent = Intent().setClassName(context, "com.gallavan.app.detail.activity.CopyTitle2AppsActivity")
        intent.putExtra("text", text)
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    override fun requestSameImageOfUploadImageFile(file: File, onSuccess: (String) -> Unit, onError: (Exception) -> Unit) {
        // onError goes both to SameImageCallback and to the null-json case, which is reported as a
        // DataException.
        SameImageProductProvider().uploadImageFile(file, SameImageCallback(onError) { json ->
            if (json != null) onSuccess(json) else onError(DataException())
        })
    }

    override fun transformRebate(activity: Activity, product: Product?, dpId: String?, rebate: Rebate?, onFinished: ((Transform) -> Unit)?) {
        // A null Transform is dropped, so onFinished is called only with a real Transform.
        BuyManager.transformRebate(activity, product, dpId, null, rebate) { transform ->
            if (transform != null) {
                onFinished?.invoke(transform)
            }
        }
    }

    override fun changeFollow(product: Product, notify: Notify, reset: Boolean, onSuccess: (Product) -> Unit, onError: (Exception) -> Unit): Disposable {
        val collectionId = product.collectionId
        // Modify runs only for a product already collected with a non-empty collection id;
        // otherwise the settings go through addFollow, which creates the collection. A null
        // isCollected() counts as not collected.
        if (product.isCollected() == true && !TextUtils.isEmpty(collectionId)) {
            // The threshold is formatted with formatPriceNum. reset is sent as 1 only when asked
            // for; otherwise it is null, and Retrofit leaves null fields out.
            val observable = followApi().modify(collectionId, notify.site.toString(), GWDHelper.formatPriceNum(notify.threshold),
                notify.mode, if (reset) "1" else null, notify.persist, notify.note)
            return NetWorkClient.getInstance().call(observable, object : GWDConsumerResponse<GWDTResponse<Any>>() {
                override fun response(entry: GWDTResponse<Any>?) {
                    // Throwing here turns a non-SUCCESS answer into an ApiException carrying the
                    // server's message, or an empty message when the entry itself is null.
                    if (entry == null || entry.code != GWDTResponse.SUCCESS) {
                        throw ApiException(ApiException.State.PARSE_ERROR, entry?.msg ?: "")
                    }
                    // The product and notify change only after success, so a failed modify leaves
                    // the old reminder on the product.
                    notify.collectId = collectionId
                    product.notify = notify
                    onSuccess(product)
                }
            }, failure(onError))
        }
        return addFollow(product, notify, onSuccess, onError)
    }

    override fun toggleFollow(
        product: Product, notify: Notify?, from: String, onSuccess: (Product) -> Unit, onError: (Exception) -> Unit,
        taskCallback: ((Task.E, List<Task>, Int, Exception) -> Unit)?
    ): Disposable {
        // A collected product is unfollowed by deleting its collection id; the notify and the task
        // reporting apply only to the follow branch below.
        if (product.isCollected() == true) {
            val observable = followApi().delete(product.collectionId)
            return NetWorkClient.getInstance().call(observable, object : GWDConsumerResponse<GWDTResponse<Any>>() {
                override fun response(entry: GWDTResponse<Any>?) {
                    if (entry == null || entry.code != GWDTResponse.SUCCESS) {
                        throw ApiException(ApiException.State.PARSE_ERROR, entry?.msg ?: "")
                    }
                    // Clearing collected, collectionId and notify together stops a later
                    // changeFollow from trying to modify the deleted collection.
                    product.setCollected(false)
                    product.collectionId = null
                    product.notify = null
                    onSuccess(product)
                }
            }, failure(onError))
        }
        // With no notify, a default Notify is used. onSuccess runs before the task event, so the
        // caller is told even when no ITaskService is found, and taskCallback runs only when the
        // upload reports an exception.
        return addFollow(product, notify ?: Notify(), { followed ->
            onSuccess(followed)
            GoRouter.getInstance().getService(ITaskService::class.java)?.updateEvent(from, Task.E.CollectDp, null, followed.id, null,
                ITaskService.OnUploadTaskCallback { tasks, point, e ->
                    if (e != null) {
                        taskCallback?.invoke(Task.E.CollectDp, tasks ?: emptyList(), point, e)
                    }
                })
        }, onError)
    }

    /** UserCollection/Add with the reminder settings; the product comes back collected with its collection id. */
    private fun addFollow(product: Product, notify: Notify, onSuccess: (Product) -> Unit, onError: (Exception) -> Unit): Disposable {
        // The after-coupon price wins over the promotion price, and with neither, 0.0 is sent. For
        // example, afterCouponPrice null and promotionPrice 79.0 send 79.0 as formatted by
        // formatPriceNum.
        val promoPrice = product.afterCouponPrice ?: product.promotionPrice
        // price and threshold are sent only when present, since Retrofit omits null fields. from
        // url becomes default, as in requestListDialogPriceTrend.
        val observable = followApi().add(product.id, product.selectedSKUId, product.title, product.url, product.imageUrl,
            product.price?.let { GWDHelper.formatPriceNum(it) }, GWDHelper.formatPriceNum(promoPrice ?: 0.0),
            notify.threshold?.let { GWDHelper.formatPriceNum(it) }, notify.site.toString(), notify.mode, notify.persist, notify.note,
            if (product.from == "url") "default" else product.from)
        return NetWorkClient.getInstance().call(observable, object : GWDConsumerResponse<GWDTResponse<ProductCollectProvider.CollectionIdResponse>>() {
            override fun response(entry: GWDTResponse<ProductCollectProvider.CollectionIdResponse>?) {
                val data = entry?.data
                // A success without a collection id is treated as a failure, so a product is never
                // marked collected without an id that later modify and delete calls can use.
                if (entry == null || entry.code != GWDTResponse.SUCCESS || data?.id == null) {
                    throw ApiException(ApiException.State.PARSE_ERROR, entry?.msg ?: "")
                }
                product.setCollected(true)
                product.collectionId = data.id
                notify.collectId = data.id
                // The follow price returned by the server overrides the threshold that was asked
                // for.
                data.followPrice?.let { notify.threshold = it }
                product.notify = notify
                product.setFollowStateLoaded(true)
                onSuccess(product)
            }
        }, failure(onError))
    }

    override fun checkFollowState(product: Product, productId: String?, from: String, onSuccess: (Product) -> Unit, onError: (Exception) -> Unit): Disposable {
        // A given productId overrides product.id for the lookup, but the answer is still written
        // to product.
        val observable = followApi().detail(productId ?: product.id, product.selectedSKUId)
        return NetWorkClient.getInstance().call(observable, object : GWDConsumerResponse<GWDTResponse<ProductCollectProvider.CollectionIdResponse>>() {
            override fun response(entry: GWDTResponse<ProductCollectProvider.CollectionIdResponse>?) {
                if (entry == null || entry.code != GWDTResponse.SUCCESS) {
                    throw ApiException(ApiException.State.PARSE_ERROR, entry?.msg ?: "")
                }
                val data = entry.data
                // The state counts as loaded before the branch, whether or not the product is
                // followed.
                product.setFollowStateLoaded(true)
                if (data?.id != null) {
                    product.setCollected(true)
                    product.collectionId = data.id
                    // An existing notify is reused and overwritten field by field, so fields not
                    // set here, such as note, keep their earlier values.
                    val notify = product.notify ?: Notify()
                    notify.collectId = data.id
                    notify.threshold = data.followPrice
                    notify.setSite(data.followSite)
                    notify.setMode(data.followMode)
                    notify.persist = data.followPersist
                    product.notify = notify
                } else {
                    // When not followed, collected is set false and the id cleared, but an earlier
                    // notify stays on the product.
                    product.setCollected(false)
                    product.collectionId = null
                }
                onSuccess(product)
            }
        }, failure(onError))
    }

    override fun requestSKU(product: Product, from: String, onSuccess: (Product) -> Unit, onError: (Exception) -> Unit): Disposable {
        // from is always sent; sku_id is added only when a SKU is selected.
        val extras = hashMapOf("from" to from)
        product.selectedSKUId?.let { extras["sku_id"] = it }
        return ProductSkuProviderNew().requestSku(product.id, extras) { result, e ->
            if (e != null) {
                onError(e)
            } else {
                // Null entries are dropped from the SKU list. A missing list or map keeps the
                // product's previous one, and onSuccess is still called.
                result?.toSkus()?.filterNotNull()?.let { product.skus = it }
                result?.map()?.let { product.setSkuMap(it) }
                onSuccess(product)
            }
        }
    }

    override fun requestListOfSameSimilarProductV4(product: QWProduct, from: String, scene: String?, onSuccess: (SameSimilarV4Provider.Response) -> Unit, onError: (Exception) -> Unit): Disposable {
        return requestMarketProducts(product, from, scene, "same,similar", onSuccess, onError)
    }

    override fun requestListOfTBSimilarProductV4(product: QWProduct, from: String, scene: String?, onSuccess: (SameSimilarV4Provider.Response) -> Unit, onError: (Exception) -> Unit): Disposable {
        // The same request as the same/similar list, but with the tbpdd filter.
        return requestMarketProducts(product, from, scene, "tbpdd", onSuccess, onError)
    }

    private fun requestMarketProducts(product: QWProduct, from: String, scene: String?, filters: String,
                                      onSuccess: (SameSimilarV4Provider.Response) -> Unit, onError: (Exception) -> Unit): Disposable {
        // The price goes in fen, as the market list sends it back.
        val price = (product.price ?: product.originalPrice)?.let { Math.round(it * 100) }
        // The price is the current price or, without one, originalPrice, times 100 and rounded:
        // 12.34 is sent as 1234, and no price at all as null. A null response is an error, a
        // DataException when no exception came with it.
        return SameSimilarV4Provider().request(product.id, product.title, price, from, scene, product.idSign, filters) { response, e ->
            if (response != null) onSuccess(response) else onError(e ?: DataException())
        }
    }

    override fun requestProductShop(product: QWProduct, from: String, onSuccess: (QWProduct) -> Unit, onError: ((Exception) -> Unit)?): Disposable {
        // Shop and description both come from ProductIntroductionProvider for the same id and SKU;
        // only the callback object differs.
        return ProductIntroductionProvider().request(product.id, product.selectedSKUId, ProductShopCallback(onError, onSuccess, product))
    }

    override fun requestProductDesc(product: QWProduct, from: String, onSuccess: (QWProduct) -> Unit, onError: ((Exception) -> Unit)?): Disposable {
        return ProductIntroductionProvider().request(product.id, product.selectedSKUId, ProductDescCallback(onError, onSuccess, product))
    }

    override fun buyCoupon(activity: Activity, product: Product, onSuccess: ((Map<String, String>) -> Unit)?) {
        // The result goes through present, so onSuccess receives a map with no null values.
        BuyManager.linkCoupon(activity, product) { map -> onSuccess?.invoke(present(map)) }
    }

    override fun buyProduct(activity: Activity, product: Product, onSuccess: ((Map<String, String>) -> Unit)?) {
        BuyManager.buyProduct(activity, product) { map -> onSuccess?.invoke(present(map)) }
    }

    /**
     * A null map gives an empty map. For example, {a=1, b=null} becomes {a=1}.
     */
    private fun present(map: Map<String, String?>?): Map<String, String> {
        val out = HashMap<String, String>()
        map?.forEach { (k, v) -> if (v != null) out[k] = v }
        return out
    }

    /** Opens the site's search for the text (its app when installed, else its page). */
    override fun goSiteWithText(activity: Activity, site: BuySiteData, text: String): Boolean {
        // A site with no link for the text returns false and opens nothing.
        val link = site.getLink(text) ?: return false
        // A link not starting with http is started as an ACTION_VIEW intent. When no app handles
        // it, the site's page url is opened instead, or false is returned when the site has no
        // url. https links also start with http and skip this branch.
        if (!link.startsWith("http")) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                return true
            } catch (e: ActivityNotFoundException) {
                val page = site.url ?: return false
                UrlRouterManager.getInstance().openUrl(activity, page)
                return true
            }
        }
        // http and https links go through the app's URL router, and the call reports true.
        UrlRouterManager.getInstance().openUrl(activity, link)
        return true
    }

    /**
     * Selects childFilter (alone) in parentFilter, then enables each option of every group only
     * when the skuMap holds a combination with it and the choices of the other groups. Nothing to
     * do when the product's SKU list, map or the group is no longer there.
     */
    override fun toggleSKUFilter(skuList: List<FilterItem>?, skuMap: Map<String, String>?, parentFilter: FilterItem?, childFilter: FilterItem) {
        if (skuList == null || skuMap == null || parentFilter == null) {
            return
        }
        // Each sibling's isChecked is set after singleToggleChild, so only childFilter stays
        // checked in this group.
        parentFilter.singleToggleChild(childFilter, true)
        parentFilter.subitems?.forEach { it.isChecked = it == childFilter }
        // Each group gives its first selected key, quoted so it matches literally, or \w+ when
        // nothing is selected, so any word-character key fits that slot.
        val chosen = skuList.map { group -> group.selectedItems?.firstOrNull()?.key?.let { Pattern.quote(it) } ?: "\\w+" }
        skuList.forEachIndexed { index, group ->
            group.subitems?.forEach { option ->
                val keys = ArrayList(chosen)
                // The option's own key replaces its group's slot, so each option is judged against
                // the other groups' choices, not against its group's current choice.
                keys[index] = Pattern.quote(option.key)
                // The slots are joined by SkuFilterRule with the - separator and anchored at both
                // ends, so a skuMap key must match the whole pattern.
                val regex = Pattern.compile("^" + SkuFilterRule(keys).create(List2String.Separator("-")) + "$")
                // One matching skuMap key is enough to enable the option; with an empty skuMap
                // every option is disabled.
                option.setEnable(skuMap.keys.any { regex.matcher(it).find() })
            }
        }
    }

    @Deprecated(message = "删除")
    override fun requestSearchListOfUrlProduct(urlProduct: UrlProduct, from: String, onSuccess: (ArrayList<QWProduct>) -> Unit, onError: ((Exception) -> Unit)?): Disposable {
        // A QWProduct is built from the url product's id, title and price. The same list is
        // preferred, then the similar list, then an empty list.
        val product = QWProduct(urlProduct.id)
        product.title = urlProduct.title
        product.price = urlProduct.price
        return requestMarketProducts(product, from, null, "same,similar", { response ->
            onSuccess(response.getSameProductList() ?: response.getSimilarProductList() ?: ArrayList())
        }, { onError?.invoke(it) })
    }

    @Deprecated(message = "删除")
    override fun requestZDMListOfUrlProduct(urlProduct: UrlProduct, from: String, onSuccess: (ArrayList<ZDMProduct>) -> Unit, onError: ((Exception) -> Unit)?): Disposable {
        // The ZDM list from the response, or an empty list when it is missing, goes to onSuccess.
        return ZDMProvider().requestProductList(1, 20, urlProduct.coreword, false, null, null, false, false) {
            this.onSuccess = { response -> onSuccess(response.getZDMProductList() ?: ArrayList()) }
            this.onError = { onError?.invoke(it) }
        }
    }

    override fun startRank(context: Context, rank: RelateRank?, from: String?) {
        // The rank screen is a detail screen (d.activity.RankActivity, extra "_relate_rank").
        val intent = Intent().setClassName(context, "com.gallavan.app.detail.activity.RankActivity")
        // The rank is passed in its toString form, and as null when there is no rank.
        intent.putExtra("_relate_rank", rank?.toString())
        intent.putExtra("from", from)
        // As in jumpToCopyTitleSiteHelp, a context that is not an Activity needs a new task to
        // start the screen.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * A new signed Api is built for each follow call, the same way as for the ZDM request.
     */
    private fun followApi(): Api = NetWorkManager.Build().needSign(true).builder().create(Api::class.java)

    /**
     * Adapts onError to the network client's NetWorkError, whose onFailer passes the exception on
     * unchanged.
     */
    private fun failure(onError: (Exception) -> Unit) = object : NetWorkError() {
        override fun onFailer(e: Exception) {
            onError(e)
        }
    }

    private interface Api {
        /**
         * level=detail is fixed in the path; only id is added as a query parameter.
         */
        @GET("app/zdm?level=detail")
        fun requestZDMPromo(@Query("id") id: String): Observable<GWDTResponse<ZDMPromoDataResponse>>

        /**
         * Looks up the follow state for the product and SKU; a response without a collection id
         * means the product is not followed.
         */
        @Headers("base_url:user")
        @GET("UserCollection/Detail")
        fun detail(@Query("dp_id") dpId: String?, @Query("sku_id") skuId: String?): Observable<GWDTResponse<ProductCollectProvider.CollectionIdResponse>>

        @FormUrlEncoded
        @Headers("base_url:user")
        @POST("UserCollection/Add")
        fun add(@Field("dp_id") dpId: String?, @Field("sku_id") skuId: String?, @Field("title") title: String?,
                @Field("url") url: String?, @Field("img") img: String?, @Field("price") price: String?,
                @Field("promo_price") promoPrice: String?, @Field("notifier_threshold") threshold: String?,
                @Field("notifier_site") site: String?, @Field("notifier_mode") mode: Int?, @Field("persist") persist: Int?,
                @Field("note") note: String?, @Field("from") from: String?): Observable<GWDTResponse<ProductCollectProvider.CollectionIdResponse>>

        @FormUrlEncoded
        @Headers("base_url:user")
        @POST("UserCollection/Modify")
        fun modify(@Field("collection_id") collectionId: String?, @Field("notifier_site") site: String?,
                   @Field("notifier_threshold") threshold: String?, @Field("notifier_mode") mode: Int?,
                   @Field("reset") reset: String?, @Field("persist") persist: Int?, @Field("note") note: String?): Observable<GWDTResponse<Any>>

        @FormUrlEncoded
        @Headers("base_url:user")
        @POST("UserCollection/Delete")
        fun delete(@Field("collection_ids") ids: String?): Observable<GWDTResponse<Any>>
    }
}

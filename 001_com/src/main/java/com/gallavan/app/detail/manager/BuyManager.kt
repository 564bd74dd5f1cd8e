/*
 * Routes a product's buy action to a destination, such as a coupon page, a rebate redirect, a mini
 * program or the product page, and opens it through UrlRouterManager. The entry points buyProduct,
 * linkCoupon and buyQWProduct inspect the product's market, coupon, rebate and URLs. Each one
 * either opens a URL directly or first asks ProductUrlTransformProvider or RebateTransformProvider
 * to convert it, and handles the result in an asynchronous callback. Many fallback paths end in
 * buyProductNeedTransform, which hands the product URL to the router for transformation if needed.
 * Price protection is registered through addWorth for logged-in users, and optional callbacks
 * receive a map of market fields.
 */
package com.gallavan.app.detail.manager

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import com.gallavan.app.enty.Coupon
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.enty.Rebate
import com.gallavan.app.enty.Transform
import com.gallavan.app.enty.ZDMProduct
import com.gallavan.app.provider.RebateTransformProvider
import com.gallavan.app.router.IPriceProtectionSevice
import com.gallavan.core.ConfigManager
import com.gallavan.core.router.ProductUrlTransformProvider
import com.gallavan.core.router.UrlRouterManager
import com.gallavan.core.router.detail.ZDMPromoDetailRouter
import com.gallavan.core.router.task.ITaskService
import com.gallavan.core.util.ChannelUtil
import com.gallavan.core.util.RegexUtil
import com.gallavan.core.util.WeChatManager
import com.gallavan.router.user.IUserService
import com.dalrarix.router.GoRouter
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.regex.Pattern
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException

object BuyManager {
    /**
     * Created on first use and then reused by every rebate transform that carries a remsg. The
     * rebate path without a remsg builds its own ProductUrlTransformProvider instead.
     */
    private val rebateTransformProvider: RebateTransformProvider by lazy { RebateTransformProvider() }
    /**
     * Shared by both transformUrl overloads. The coupon transform in linkCoupon, rebateRedirect
     * and promo each construct a fresh provider per call instead.
     */
    private val transformProvider: ProductUrlTransformProvider by lazy { ProductUrlTransformProvider() }

    /**
     * Only JD products with a non-empty coupon URL get special handling. Every other case,
     * including a JD product without a coupon URL, goes to intoProductDetail. The coupon checks
     * run in order: a coupon rebate wins over a whitelisted URL, which wins over a URL accepted by
     * couponUrlHasM. In the asynchronous transform branch the callback is reached only through
     * intoProductDetail, so the deeplink, mini-program and changed-link outcomes do not invoke it.
     */
    @JvmStatic
    fun buyProduct(activity: Activity, product: Product, buyHashMapCallback: ((Map<String,String?>?) -> Unit?)? = null) {
        if (product?.market?.isJD == true) {
            val couponUrl = product.coupon?.url
            if (!TextUtils.isEmpty(couponUrl)) {
                if (product.coupon?.rebate != null) {
                    // linkCoupon receives the same callback, so the map it builds is what the
                    // caller gets.
                    linkCoupon(activity, product, buyHashMapCallback)
                } else if (RegexUtil.isCouponUrlWhite(couponUrl)) {
                    // Price protection is registered before the URL opens, using the coupon pid as
                    // given.
                    addWorth(product.coupon?.pid,product)
                    UrlRouterManager.getInstance().openUrl(activity, couponUrl, product.coupon?.pid)
                    // Null signals the direct coupon open; no market map is built on this path.
                    buyHashMapCallback?.invoke(null)
                } else if (RegexUtil.couponUrlHasM(couponUrl)) {
                    // A from of "url" is reported as "default"; any other value, including null,
                    // passes through unchanged.
                    val from = if ("url".equals(product.from)) "default" else product.from
                    val eTag = if (product is ZDMProduct) product.etag else null
                    // This is the callback overload. from goes in the tag slot and url is null,
                    // and the lambda runs whenever the provider reports back.
                    transformUrl(product.id,
                        couponUrl,
                        null,
                        from,
                        eTag,
                        product.market?.id ?: 0) { transform, pid, e ->
                        when {
                            // A failed transform falls back to the normal detail purchase flow
                            // rather than opening the raw coupon URL.
                            e != null -> {
                                intoProductDetail(activity, product, buyHashMapCallback)
                            }

                            transform == null -> {
                                intoProductDetail(activity, product, buyHashMapCallback)
                            }

                            // A deep link takes priority over a mini-program path and a plain
                            // link.
                            !TextUtils.isEmpty(transform.deeplink) -> {
                                // The pid from the transform is preferred; the coupon's own pid
                                // fills in when the transform returns none.
                                var dpid: String?  = pid
                                if(pid == null) {
                                    dpid = product.coupon?.pid
                                }
                                addWorth(dpid,product)
                                UrlRouterManager.getInstance().openUrl(activity, transform.deeplink, dpid)
                            }

                            transform.mpUrl != null -> {
                                var dpid: String?  = pid
                                if(pid == null) {
                                    dpid = product.coupon?.pid
                                }
                                addWorth(dpid,product)
                                // Mini-program results open through WeChatManager with the app id
                                // and path taken from the transform; no URL router call is made.
                                WeChatManager.openXCX(activity, transform.getMPUrlAppId(), transform.getMPUrlPath())
                            }

                            else -> {
                                val url: String? = if (transform.link != null) transform.link else couponUrl
                                // Equality here means the transform produced nothing new; only a
                                // different link is opened.
                                if (couponUrl == url) {
                                    intoProductDetail(activity, product, buyHashMapCallback)
                                } else {
                                    var dpid: String?  = pid
                                    if(pid == null) {
                                        dpid = product.coupon?.pid
                                    }
                                    addWorth(dpid,product)
                                    UrlRouterManager.getInstance().openUrl(activity, url, dpid)
                                }
                            }
                        }
                    }
                } else {
                    intoProductDetail(activity, product, buyHashMapCallback)
                }
            } else {
                intoProductDetail(activity, product, buyHashMapCallback)
            }
        } else {
            intoProductDetail(activity, product, buyHashMapCallback)
        }
    }

    /**
     * Builds a market map, picks between the rebate flow and a plain product purchase, and reports
     * which one was taken through the "operat" key. The rebate flow is chosen only for products
     * without a coupon whose rebate has a positive currentPrice.
     */
    private fun intoProductDetail(activity: Activity, product: Product, buyHashMapCallback: ((Map<String,String?>?) -> Unit?)? = null) {
        val map = HashMap<String, String?>()
        if (!TextUtils.isEmpty(product.marketName)) {
            map["market"] = product.marketName
        }
        // marketId is added only when the market and its id are present; the value is the id as
        // text, so 15 becomes "15".
        if (product.market?.id != null) {
            map["marketId"] = product.market?.id.toString()
        }
        // Products with a coupon skip the rebate check entirely, even if they also carry a rebate.
        if (product.coupon == null) {
            val rebate = product.rebate
            var rebateValue = 0.0
            if (rebate != null && (rebate.currentPrice != null)) {
                val currentPrice = rebate.currentPrice
                rebateValue = currentPrice
            }
            // Example: a currentPrice of 3.5 opens the rebate via intoRebate with the rebate
            // label. A currentPrice of 0.0, or a missing rebate, falls through to
            // buyProductNeedTransform.
            if (rebateValue > 0) {
                intoRebate(activity, product, false)
                map["operat"] = "红包"
                buyHashMapCallback?.invoke(map)
                // Returning here stops the purchase branch below from also running and keeps the
                // callback from firing twice.
                return
            }
        }
        buyProductNeedTransform(activity, product)
        map["operat"] = "购买商品"
        buyHashMapCallback?.invoke(map)
    }

    /**
     * Registers the product for price protection with the given pid, but only when the user
     * service exists and reports a login; otherwise it does nothing. The product's id, title,
     * image URL and URL go along with the pid, and the last argument is always null.
     */
    private fun addWorth(pid: String? , product: Product) {
        val userService: IUserService? = GoRouter.getInstance().getService(IUserService::class.java)
        if(userService?.hasLogin() == true){
            // If no price-protection service is registered, the call is skipped without error.
            val services: IPriceProtectionSevice? = GoRouter.getInstance().getService(IPriceProtectionSevice::class.java)
            services?.addPriceProtection(product.id,product.title,product.imageUrl,product.url,pid,null)
        }


    }

    /**
     * Returns false only when the product has no rebate, so callers can tell whether a rebate path
     * was taken. With needTransform the server transform is forced. Otherwise a usable point
     * rebate opens the task dialog, a rebate URL is opened directly, and anything else falls back
     * to transformRebate.
     */
    fun intoRebate(activity: Activity, product: Product, needTransform: Boolean): Boolean {
        val rebate = product?.rebate ?: return false
        if (needTransform) {
            transformRebate(activity, product, rebate = rebate)
        } else if (rebate.isEnAbleUsePoint && rebate.isUsePoint) {
            // Both flags must be set, meaning points are enabled and selected for use.
            onPointRebateClick(activity)
        } else if (!TextUtils.isEmpty(rebate.url)) {
            // The URL opens before price protection is registered with the rebate pid, and this
            // addWorth call is not gated on isPriceProtected.
            UrlRouterManager.getInstance().openUrl(activity, rebate.url, rebate.pid)
            addWorth(rebate.pid, product)
        } else {
            transformRebate(activity, product, rebate = rebate)
        }
        return true
    }

    @JvmStatic
    fun onPointRebateClick(activity: Activity){
        // The is-check also covers a missing service, in which case nothing happens.
        val taskService = GoRouter.getInstance().getService(ITaskService::class.java)
        if (taskService is ITaskService) {
            taskService.clickDialogReceiveRebate(activity)
        }
    }

    /**
     * Converts a rebate into a destination and opens it. A rebate with a remsg goes through the
     * shared RebateTransformProvider, with separate success and failure lambdas. Without a remsg,
     * the product id is sent to rebateRedirect on a fresh ProductUrlTransformProvider. product may
     * be null, in which case dpId and position stand in for the id and source tag. The remsg path
     * calls onFinished with the transform on success and null on failure; the rebateRedirect path
     * never calls it.
     */
    @JvmStatic
    fun transformRebate(
        activity: Activity,
        product: Product?,
        dpId: String? = null,
        position: String? = null,
        rebate: Rebate?,
        onFinished: ((Transform?) -> Unit?)? = null
    ) {
        // 确认返利是否存在
        if (rebate?.remsg != null) {
            // The id falls back to dpId only when product is null or has no id. The source tag is
            // "default" for "url", else product.from, else position.
            rebateTransformProvider.rebateTransformOfCouponRebateV2(
                product?.id ?: dpId,
                if ("url".equals(product?.from)) "default" else product?.from ?: position,
                rebate.remsg,
                { transform, finished ->
                    val pid = transform.pid
                        ?: product?.getCoupon()?.pid
                        ?: rebate.pid

                    // A coupon URL, when present, is opened in preference to the transform's link,
                    // while the transform itself still goes to openTransform. The pid is chosen in
                    // order: transform pid, then coupon pid, then rebate pid.
                    val url: String? = if (product?.getCoupon()?.url != null) {
                        product?.getCoupon()?.url
                    } else {
                        transform.link
                    }
                    UrlRouterManager.getInstance().openTransform(activity, transform, url, pid)
                    // Price protection is registered only for products flagged as price protected,
                    // using the pid chosen above.
                    if (product?.isPriceProtected == true) {
                        addWorth(pid,product)
                    }
                    onFinished?.invoke(transform)
                },
                {
                    // On failure the pid follows whichever URL will be used. It is the coupon pid
                    // when a coupon URL exists, the rebate pid when the product rebate has a URL,
                    // and otherwise one derived by RegexUtil from from and the market id (0 if
                    // absent).
                    var pid: String? = if (product?.getCoupon()?.url != null) {
                        product?.getCoupon()?.pid
                    } else if (product?.rebate?.url != null) {
                        product.rebate?.pid
                    } else {
                        RegexUtil.getPidOfFrom(product?.from, product?.market?.id ?: 0)
                    }
                    // The coupon URL wins over the rebate URL. With neither URL, the product
                    // purchase flow is retried after a delay; with no product as well, nothing
                    // opens.
                    val url: String? = product?.getCoupon()?.url ?: rebate.url
                    if (!TextUtils.isEmpty(url)) {
                        UrlRouterManager.getInstance().openUrl(activity, url, pid)
                    } else if (product != null) {
                        // The retry runs on GlobalScope after one second, so it is not cancelled
                        // along with the activity.
                        GlobalScope.launch {
                            delay(1000)
                            buyProductNeedTransform(activity, product)
                        }
                    }
                    if (product?.isPriceProtected == true) {
                        addWorth(pid,product)
                    }
                    // Null tells the caller that no transform was obtained, even when a URL was
                    // opened.
                    onFinished?.invoke(null)
                })
        } else {
            // Without a remsg, the redirect is requested by product id, with the configured
            // timeout and market id 0 when absent.
            ProductUrlTransformProvider().rebateRedirect(
                product?.id,
                if ("url".equals(product?.from)) "default" else product?.from ?: position,
                timeout(),
                product?.market?.id ?: 0,
                object : ProductUrlTransformProvider.GetCallback {
                    override fun onTransformGetDone(transform: Transform?, pid: String?, e: Exception?) {
                        // An error schedules the same delayed purchase fallback as the failure
                        // lambda above; nothing opens for a null product.
                        if (e != null) {
                            if(product != null){
                                GlobalScope.launch {
                                    delay(1000)
                                    buyProductNeedTransform(activity, product!!)
                                }
                            }
                        } else {
                            // The pid from the redirect is preferred over the rebate pid, and
                            // openTransform receives the product URL as its fallback URL.
                            val pid = pid ?: product?.rebate?.pid
                            UrlRouterManager.getInstance().openTransform(activity, transform, product?.url, pid)
                        }
                        // Runs on both success and error, using the pid the callback delivered.
                        if (product?.isPriceProtected == true) {
                            addWorth(pid,product)
                        }
                    }
                })
        }
    }

    /**
     * Opens the coupon-driven destination for a product and reports a market map through the
     * callback. PDD products are handled first, then products where hasCouponNew holds without
     * hasCoupon, then products with a coupon. For those, a coupon rebate goes to transformRebate
     * and a coupon URL is opened according to the market. The callback receives null on the JD
     * whitelist path, an empty map on the hasCouponNew path and a market map otherwise. When a
     * non-PDD coupon has neither a rebate nor a URL, the callback is not called.
     */
    @JvmStatic
    fun linkCoupon(
        activity: Activity,
        product: Product,
        umengKeyValueMapCallback: ((HashMap<String, String?>?) -> Unit?)? = null
    ) {
        // Price protection is registered up front with the coupon pid, before any branch is
        // chosen, so every branch below shares it.
        if (product?.isPriceProtected == true && product.coupon != null) {
            addWorth(product.coupon?.pid,product)
        }
        if (product.isPDDProduct) {
            // A PDD product with its own transformUrl and no coupon URL opens transformUrl
            // directly with no pid, then returns after reporting the market map.
            if (!TextUtils.isEmpty(product.transformUrl) && TextUtils.isEmpty(product.coupon?.url)) {
                UrlRouterManager.getInstance().openUrl(activity, product.transformUrl, null)
                val map = HashMap<String, String?>()
                if (!TextUtils.isEmpty(product.marketName)) {
                    map["market"] = product.marketName
                }
                if (product.market?.id != null) {
                    map["marketId"] = product.market?.id.toString()
                }
                umengKeyValueMapCallback?.invoke(map)
                return
            }
            // For PDD the URL is chosen in order: coupon URL, then unionUrl, then product.url. If
            // there is no coupon URL, a unionUrl matching the pattern below is replaced by
            // product.url when product.url is non-empty; any other unionUrl is kept.
            var url = if (product.coupon != null) {
                product.coupon?.url
            } else {
                null
            }
            if (TextUtils.isEmpty(url)) {
                url = product.unionUrl
                if (TextUtils.isEmpty(url)) {
                    url = product.url
                } else {
                    val pattern = Pattern.compile("^http[s]?://m.shop.example")
                    val matcher = pattern.matcher(url)
                    if (matcher.find() && !TextUtils.isEmpty(product.url)) {
                        url = product.url
                    }
                }
            }
            // "url" becomes "default" here as in the other methods. Example: a from of "search"
            // gives the position "search:current_coupon".
            val from = if (product.from != "url") product.from else "default"
            val position = "$from:current_coupon"
            val eTag = if (product is ZDMProduct) product.etag else null
            val marketId = product.market?.id
            // The same url is passed as both surl and url, and the router decides whether a
            // transform is needed.
            UrlRouterManager.getInstance()
                .openUrlTransformIfNeed(
                    activity,
                    UrlRouterManager.Param()
                        .setDpId(product.id)
                        .setETag(eTag)
                        .setSurl(url)
                        .setUrl(url)
                        .setMarket(marketId?.toString())
                        .setPosition(position)
                        .setIdSign(product.idSign)
                        .setEndTransfer(product.isEndTransfer()))
            val map = HashMap<String, String?>()
            if (!TextUtils.isEmpty(product.marketName)) {
                map["market"] = product.marketName
            }
            if (product.market?.id != null) {
                map["marketId"] = product.market?.id.toString()
            }
            umengKeyValueMapCallback?.invoke(map)
        } else if (product.hasCouponNew() && !product.hasCoupon()) {
            // This branch opens the plain purchase flow and reports an empty, non-null map.
            buyProductNeedTransform(activity, product)
            umengKeyValueMapCallback?.invoke(HashMap())
        } else if (product.coupon != null) {
            val market = product?.market
            if (product.coupon?.rebate != null) {
                transformRebate(activity, product, rebate = product.coupon?.rebate)
                val map = HashMap<String, String?>()
                if (!TextUtils.isEmpty(product.marketName)) {
                    map["market"] = product.marketName
                }
                if (product.market?.id != null) {
                    map["marketId"] = product.market?.id.toString()
                }
                umengKeyValueMapCallback?.invoke(map)
            } else {
                val couponUrl = product.coupon?.url
                if (!TextUtils.isEmpty(couponUrl)) {
                    // Markets flagged by isTaoBaoOrTMall, market id 8, and any market not matched
                    // below all open the coupon URL directly with the coupon pid.
                    if (market != null && market.isTaoBaoOrTMall) {
                        UrlRouterManager.getInstance()
                            .openUrl(activity, couponUrl, product.coupon?.pid)
                    } else if (market != null && market.id == 8) {
                        UrlRouterManager.getInstance()
                            .openUrl(activity, couponUrl, product.coupon?.pid)
                    } else if (market != null && market.isJD) {
                        // JD coupon URLs follow the same order as in buyProduct: whitelist, then
                        // couponUrlHasM, then a direct open. A failed transform here opens the raw
                        // coupon URL instead of falling back to the product page.
                        if (RegexUtil.isCouponUrlWhite(couponUrl)) {
                            UrlRouterManager.getInstance()
                                .openUrl(activity, couponUrl, product.coupon?.pid)
                            // On this white-listed branch the callback is invoked with null and
                            // the method returns, so the market map further down is not sent.
                            umengKeyValueMapCallback?.invoke(null)
                            return
                        } else if (RegexUtil.couponUrlHasM(couponUrl)) {
                            // Unlike buyProduct, the tag sent to the transform carries the
                            // ":current_coupon" suffix.
                            val from: String = if ("url" != product.from) product.from else "default"
                            val position = "$from:current_coupon"
                            val eTag = if (product is ZDMProduct) product.etag else null
                            transformUrl(
                                product.id,
                                couponUrl,
                                null,
                                position,
                                eTag,
                                product.market?.id ?: 0
                            ) { transform, pid, e ->
                                when {
                                    // Both an error and a null result open the original coupon URL
                                    // with whatever pid came back.
                                    e != null -> {
                                        UrlRouterManager.getInstance().openUrl(activity, couponUrl, pid)
                                    }

                                    transform == null -> {
                                        UrlRouterManager.getInstance().openUrl(activity, couponUrl, pid)
                                    }

                                    transform.mpUrl != null -> {
                                        WeChatManager.openXCX(activity, transform.getMPUrlAppId(), transform.getMPUrlPath())
                                    }

                                    else -> {
                                        // This path has no deeplink check: a deep link in the
                                        // transform is ignored, and a missing link falls back to
                                        // the coupon URL.
                                        val url = if (transform.link != null) transform.link else couponUrl
                                        UrlRouterManager.getInstance().openUrl(activity, url, pid)
                                    }
                                }
                            }
                        } else {
                            UrlRouterManager.getInstance()
                                .openUrl(activity, couponUrl, product.coupon?.pid)
                        }
                    } else {
                        UrlRouterManager.getInstance()
                            .openUrl(activity, couponUrl, product.coupon?.pid)
                    }
                    // Reached after any non-whitelisted market branch. The map goes out
                    // immediately, before an asynchronous transform has finished.
                    val map = HashMap<String, String?>()
                    if (!TextUtils.isEmpty(product.marketName)) {
                        map["market"] = product.marketName
                    }
                    if (product.market?.id != null) {
                        map["marketId"] = product.market?.id.toString()
                    }
                    umengKeyValueMapCallback?.invoke(map)
                }
            }
        } else {
            // The source tag for this branch is literally "<from>:null", for example
            // "search:null".
            val marketId: Int? = product.market?.id
            val from: String = if ("url" != product.from) product.from else "default"
            val position = "$from:null"
            if (!TextUtils.isEmpty(product.coupon?.url)) {
                // Market ids 83 and 123 use the same tag, channel and direct-open order as the
                // general case below. The difference is that their last step always opens the
                // coupon URL, without the isNeedUrlTransform check.
                if (marketId != null && (marketId == 83 || marketId == 123)) {
                    // A coupon tag lets the Coupon run its own transform. The result goes to a
                    // callback that holds the activity weakly.
                    if (product.coupon?.tag != null) {
                        product.coupon?.transform(
                            product.id,
                            product.coupon?.url,
                            WeakCouponUrlTransformCallback(activity)
                        )
                    } else if (ChannelUtil.isNicheMarketChannel()) {
                        // When ChannelUtil.isNicheMarketChannel holds, the coupon URL is passed as
                        // surl to openCouponUrlTransform.
                        val eTag = if (product is ZDMProduct) product.etag else null
                        UrlRouterManager.getInstance()
                            .openCouponUrlTransform(
                                activity, UrlRouterManager.Param().setDpId(product.id)
                                    .setSurl(product.coupon?.url)
                                    .setETag(eTag)
                                    .setPosition(position)
                                    .setIdSign(product.idSign)
                            )
                    } else {
                        UrlRouterManager.getInstance()
                            .openUrl(activity, product.coupon?.url, product.coupon?.pid)
                    }
                } else if (product.coupon?.tag != null) {
                    product.coupon?.transform(
                        product.id,
                        product.coupon?.url,
                        WeakCouponUrlTransformCallback(activity)
                    )
                } else if (ChannelUtil.isNicheMarketChannel()) {
                    val eTag = if (product is ZDMProduct) product.etag else null
                    UrlRouterManager.getInstance()
                        .openCouponUrlTransform(activity,
                            UrlRouterManager.Param()
                                .setDpId(product.id)
                                .setSurl(product.coupon?.url)
                                .setETag(eTag)
                                .setPosition(position)
                                .setIdSign(product.idSign))
                } else {
                    // Only coupons flagged isNeedUrlTransform get a provider transform here. The
                    // tag is the raw product.from, not the built position.
                    if (product.coupon != null && product.coupon?.isNeedUrlTransform!!) {
                        val eTag = if (product is ZDMProduct) product.etag else null
                        ProductUrlTransformProvider().transform(
                            product.id,
                            product.coupon?.url,
                            product.from,
                            null, eTag,
                            timeout(), marketId ?: 0,
                            null, object : ProductUrlTransformProvider.GetCallback {
                                override fun onTransformGetDone(transform: Transform?, pid: String?, e: Exception?) {
                                    // The transform's link is used when present, otherwise the
                                    // coupon URL, and the returned pid is preferred over the
                                    // coupon pid. Errors are not checked separately, so they also
                                    // end on the coupon URL.
                                    val url = if (transform != null) {
                                        if (transform.link == null) product.coupon?.url else transform.link
                                    } else {
                                        product.coupon?.url
                                    }
                                    UrlRouterManager.getInstance()
                                        .openUrl(activity, url, pid ?: product.coupon?.pid)
                                }
                            })
                    } else {
                        UrlRouterManager.getInstance()
                            .openUrl(activity, product.coupon?.url, product.coupon?.pid)
                    }
                }
                val map = HashMap<String, String?>()
                if (!TextUtils.isEmpty(product.marketName)) {
                    map["market"] = product.marketName
                }
                // Here a marketId of 0 counts as absent, unlike the null checks in the other map
                // builders.
                if (product.marketId != 0) {
                    map["marketId"] = product.marketId.toString()
                }
                umengKeyValueMapCallback?.invoke(map)
            }
        }
    }

    /**
     * Opens the product's own URL through openUrlTransformIfNeed, letting the router convert it
     * when needed. A union redirect URL is first unwrapped to its target, and the router callback
     * registers price protection with the pid it reports. The "atag" extra is added only for a
     * QWProduct with a non-empty aTag.
     */
    fun buyProductNeedTransform(activity: Activity, product: Product) {
        val from = if ("url" == product.from) "default" else product.from
        val map = HashMap<String,String?>()

        if (product is QWProduct) {
            val aTag: String? = (product as QWProduct).aTag
            if (!TextUtils.isEmpty(aTag)) {
                map["atag"] = aTag
            }
        }
        val eTag = if (product is ZDMProduct) product.etag else null
        var url = product.url
        if(!TextUtils.isEmpty(url)){
            val pattern = Pattern.compile("^http[s]?://m\\.(shop|buy)\\.example\\/union\\/go\\/")
            val matcher = pattern.matcher(url)
            if(matcher.find()){
                val targetUrl = Uri.parse(url).getQueryParameter("target_url")
                if (TextUtils.isEmpty(targetUrl)) {
                    if (product.unionUrl != null) {
                        url = product.unionUrl
                    }
                } else {
                    url = targetUrl
                }
            }
        }
        // The position is the plain source tag with no suffix, and pid is explicitly null; the pid
        // later handed to the callback is the one used for price protection.
        UrlRouterManager.getInstance()
            .openUrlTransformIfNeed(
                activity,
                UrlRouterManager.Param()
                    .setDpId(product.id)
                    .setUrl(url)
                    .setPosition(from)
                    .setPid(null)
                    .setMarket(if (product.market?.id != null) product.market?.id.toString() else null)
                    .setIdSign(product.idSign)
                    .setETag(eTag)
                    .setExtras(map)
                    .setEndTransfer(product.isEndTransfer())
                    .setCallBack { _, _, _, pid, _, _ ->
                        if(product.isPriceProtected){
                            // Only price-protected products are registered, using the pid the
                            // router reported.
                            addWorth(pid,product)
                        }
                    })
    }

    /**
     * Transforms surl and opens the result itself. Errors and null results open surl unchanged,
     * and a mini-program path goes to WeChatManager. Otherwise the first non-null of authUrl,
     * deeplink and link is opened, falling back to surl. position is sent in the tag slot and no
     * extra URL is given. Example: a transform with a null authUrl and a deeplink set opens the
     * deep link even if link is also set.
     */
    @JvmStatic
    fun transformUrl(
        activity: Activity?,
        id: String?,
        surl: String?,
        position: String?,
        etag: String?,
        siteId: Int?
    ) {
        this.transformProvider.transform(
            id,
            surl,
            position,
            null,
            etag,
            this.timeout(),
            siteId ?: 0,
            null, object : ProductUrlTransformProvider.GetCallback {
                override fun onTransformGetDone(transform: Transform?, pid: String?, e: Exception?) {
                    when {
                        e != null -> {
                            // surl is asserted non-null here and in the next branch, so callers
                            // must pass one.
                            UrlRouterManager.getInstance().openUrl(activity, surl!!, pid)
                        }

                        transform == null -> {
                            UrlRouterManager.getInstance().openUrl(activity, surl!!, pid)
                        }

                        transform.mpUrl != null -> {
                            // A non-null activity is required for the mini-program case.
                            WeChatManager.openXCX(activity!!, transform.getMPUrlAppId(), transform.getMPUrlPath())
                        }

                        else -> {
                            val url = if (transform.authUrl != null) {
                                transform.authUrl
                            } else if (transform.deeplink != null) {
                                transform.deeplink
                            } else if (transform.link != null) {
                                transform.link
                            } else {
                                surl
                            }
                            UrlRouterManager.getInstance().openUrl(activity, url, pid)
                        }
                    }
                }
            })
    }

    /**
     * Callback-only overload that opens nothing. It forwards the provider's transform, pid and
     * error unchanged, leaving the decision to the caller. tag goes in the provider's third slot
     * and url in the fourth, the reverse of their order in this signature. With no callback the
     * transform still runs and its result is dropped.
     */
    @JvmStatic
    fun transformUrl(
        id: String?,
        surl: String?,
        url: String? = null,
        tag: String?,
        etag: String?,
        siteId: Int,
        callback: ((Transform?, String?, Exception?) -> Unit)? = null
    ) {
        transformProvider.transform(
            id,
            surl,
            tag,
            url,
            etag,
            timeout(),
            siteId,
            null,
            object : ProductUrlTransformProvider.GetCallback {
                override fun onTransformGetDone(transform: Transform?, pid: String?, e: Exception?) {
                    callback?.invoke(transform, pid, e)
                }
            })
    }

    /**
     * Picks a destination for the product; a null product does nothing. With a coupon, the order
     * is: rebate, then coupon URL (whitelisted, couponUrlHasM, or other), then PDD product, then
     * coupon tag, then any other coupon. Without a coupon, the order is: rebate, transformTag,
     * product.url, unionUrl, then a final router call. Most fallbacks open product.url, else
     * unionUrl, through openUrlTransformIfNeed with transformTag as position.
     */
    @JvmStatic
    fun buyQWProduct(activity: Activity, product: Product?) {
        if (product == null) {
            return
        }
        // transformTag is the position used by every fallback router call in this method.
        val couponTag = product.transformTag
        val market = product.market
        val marketId = market?.id
        val coupon = product.coupon
        if (coupon != null) {
            if (coupon.rebate != null) {
                // A coupon rebate is delegated to linkCoupon without a callback.
                linkCoupon(activity, product, null)
            } else if (!TextUtils.isEmpty(coupon.url)) {
                // A whitelisted coupon with a tag opens the product URL through the router, not
                // the coupon URL; without a tag the coupon URL opens directly.
                if (product.couponInWhite()) {
                    val from = if ("url" == product.from) "default" else product.from
                    if (coupon.tag != null) {
                        UrlRouterManager.getInstance()
                            .openUrlTransformIfNeed(
                                activity,
                                UrlRouterManager.Param()
                                    .setDpId(product.id)
                                    .setSurl(product.url)
                                    .setUrl(product.url)
                                    .setMarket(if (market?.id != null) market?.id.toString() else null)
                                    .setPosition(from)
                                    .setIdSign(product.idSign)
                                    .setEndTransfer(product.isEndTransfer())
                            )
                    } else {
                        UrlRouterManager.getInstance().openUrl(
                            activity,
                            coupon.url,
                            coupon.pid
                        )
                    }
                } else if (RegexUtil.couponUrlHasM(coupon.url)) {
                    // Same transform as in buyProduct, but failures and unchanged links fall back
                    // to the product URL rather than the coupon URL.
                    val url = coupon.url
                    val from: String = if ("url" == product.from) "default" else product.from
                    val eTag = if (product is ZDMProduct) product.etag else null
                    transformUrl(
                        product.id,
                        url,
                        null,
                        from,
                        eTag,
                        product.market?.id ?: 0
                    ) { transform, pid, e ->
                        when {
                            e != null -> {
                                // This fallback URL choice repeats throughout: product.url if
                                // non-empty, else unionUrl if non-empty, else null.
                                val surl = if (!TextUtils.isEmpty(product.url)) {
                                    product.url
                                } else if (!TextUtils.isEmpty(product.unionUrl)) {
                                    product.unionUrl
                                } else {
                                    null
                                }
                                UrlRouterManager.getInstance()
                                    .openUrlTransformIfNeed(
                                        activity,
                                        UrlRouterManager.Param()
                                            .setDpId(product.id)
                                            .setUrl(surl)
                                            .setMarket(if (market != null) marketId.toString() else null)
                                            .setPosition(couponTag)
                                            .setIdSign(product.idSign)
                                    )
                            }

                            transform == null -> {
                                val surl = if (!TextUtils.isEmpty(product.url)) {
                                    product.url
                                } else if (!TextUtils.isEmpty(product.unionUrl)) {
                                    product.unionUrl
                                } else {
                                    null
                                }
                                UrlRouterManager.getInstance()
                                    .openUrlTransformIfNeed(
                                        activity,
                                        UrlRouterManager.Param()
                                            .setDpId(product.id)
                                            .setUrl(surl)
                                            .setMarket(if (market != null) marketId.toString() else null)
                                            .setPosition(couponTag)
                                            .setIdSign(product.idSign)
                                    )
                            }

                            // The deep link is tried first, then the mini program, then a changed
                            // link.
                            !TextUtils.isEmpty(transform.deeplink) -> {
                                UrlRouterManager.getInstance()
                                    .openUrl(activity, transform.deeplink, pid)
                            }

                            transform.mpUrl != null -> {
                                WeChatManager.openXCX(activity, transform.getMPUrlAppId(), transform.getMPUrlPath())
                            }

                            else -> {
                                val url1: String? = if (transform.link != null) transform.link else url
                                // url1 equals url when the transform has no link, so a transform
                                // that changes nothing ends on the product page.
                                if (url == url1) {
                                    val surl = if (!TextUtils.isEmpty(product.url)) {
                                        product.url
                                    } else if (!TextUtils.isEmpty(product.unionUrl)) {
                                        product.unionUrl
                                    } else {
                                        null
                                    }
                                    UrlRouterManager.getInstance()
                                        .openUrlTransformIfNeed(
                                            activity, UrlRouterManager.Param()
                                                .setDpId(product.id)
                                                .setUrl(surl)
                                                .setMarket(if (market != null) marketId.toString() else null)
                                                .setPosition(couponTag)
                                                .setIdSign(product.idSign)
                                        )
                                } else {
                                    UrlRouterManager.getInstance().openUrl(activity, url1, pid)
                                }
                            }
                        }
                    }
                } else {
                    val surl = if (!TextUtils.isEmpty(product.url)) {
                        product.url
                    } else if (!TextUtils.isEmpty(product.unionUrl)) {
                        product.unionUrl
                    } else {
                        null
                    }
                    UrlRouterManager.getInstance().openUrlTransformIfNeed(
                        activity, UrlRouterManager.Param()
                            .setDpId(product.id)
                            .setUrl(surl)
                            .setMarket(if (market != null) marketId.toString() else null)
                            .setPosition(couponTag)
                            .setIdSign(product.idSign)
                    )
                }
            } else if (product.isPDDProduct) {
                // Reached only when the coupon has no rebate and an empty URL.
                val surl = if (!TextUtils.isEmpty(product.url)) {
                    product.url
                } else if (!TextUtils.isEmpty(product.unionUrl)) {
                    product.unionUrl
                } else {
                    null
                }
                UrlRouterManager.getInstance()
                    .openUrlTransformIfNeed(
                        activity, UrlRouterManager.Param()
                            .setDpId(product.id)
                            .setUrl(surl)
                            .setMarket(if (market != null) marketId.toString() else null)
                            .setPosition(couponTag)
                            .setIdSign(product.idSign)
                    )
            } else if (!TextUtils.isEmpty(coupon.tag)) {
                // The coupon's own transform is given unionUrl. The returned URL opens directly
                // only if isWhite matches it; otherwise the product URL is used. The error
                // argument is not examined.
                coupon.transform(product.id,
                    product.unionUrl ?: null) { couponUrl, pid, e ->
                    if (isWhite(couponUrl)) {
                        UrlRouterManager.getInstance().openUrl(activity, couponUrl, pid)
                    } else {
                        val surl = if (!TextUtils.isEmpty(product.url)) {
                            product.url
                        } else if (!TextUtils.isEmpty(product.unionUrl)) {
                            product.unionUrl
                        } else {
                            null
                        }
                        UrlRouterManager.getInstance().openUrlTransformIfNeed(
                            activity, UrlRouterManager.Param()
                                .setDpId(product.id)
                                .setUrl(surl)
                                .setMarket(if (market != null) marketId.toString() else null)
                                .setPosition(couponTag)
                                .setIdSign(product.idSign)
                        )
                    }
                }
            } else {
                val surl = if (!TextUtils.isEmpty(product.url)) {
                    product.url
                } else if (!TextUtils.isEmpty(product.unionUrl)) {
                    product.unionUrl
                } else {
                    null
                }
                UrlRouterManager.getInstance().openUrlTransformIfNeed(
                    activity, UrlRouterManager.Param()
                        .setDpId(product.id)
                        .setUrl(surl)
                        .setMarket(if (market != null) marketId.toString() else null)
                        .setPosition(couponTag)
                        .setIdSign(product.idSign)
                )
            }
        } else if (product.rebate != null) {
            // Without a coupon, a rebate takes precedence over every URL.
            intoRebate(activity, product, false)
        } else if (!TextUtils.isEmpty(couponTag)) {
            val surl = if (!TextUtils.isEmpty(product.url)) {
                product.url
            } else if (!TextUtils.isEmpty(product.unionUrl)) {
                product.unionUrl
            } else {
                null
            }
            UrlRouterManager.getInstance().openUrlTransformIfNeed(
                activity, UrlRouterManager.Param()
                    .setDpId(product.id)
                    .setUrl(surl)
                    .setMarket(if (market != null) marketId.toString() else null)
                    .setPosition(couponTag)
                    .setIdSign(product.idSign)
            )
        } else if (!TextUtils.isEmpty(product.url)) {
            // A direct product URL opens without transformation, with a pid derived from from and
            // marketId.
            val pid = RegexUtil.getPidOfFrom(product.from, product.marketId)
            UrlRouterManager.getInstance().openUrl(activity, product.url, pid)
        } else if (!TextUtils.isEmpty(product.unionUrl)) {
            val pid = RegexUtil.getPidOfFrom(product.from, product.marketId)
            UrlRouterManager.getInstance().openUrl(activity, product.unionUrl, pid)
        } else {
            val surl = if (!TextUtils.isEmpty(product.url)) {
                product.url
            } else if (!TextUtils.isEmpty(product.unionUrl)) {
                product.unionUrl
            } else {
                null
            }
            UrlRouterManager.getInstance().openUrlTransformIfNeed(
                activity, UrlRouterManager.Param()
                    .setDpId(product.id)
                    .setUrl(surl)
                    .setMarket(if (market != null) marketId.toString() else null)
                    .setPosition(couponTag)
                    .setIdSign(product.idSign)
            )
        }
    }

    private fun isWhite(couponUrl: String?): Boolean {
        if (TextUtils.isEmpty(couponUrl)) {
            return false
        }
        val white = ConfigManager.shared()
            .stringOfConfig(ConfigManager.Config.DetailBuyButtonJumpCouponLinks)
        try {
            // Patterns are compiled on every call, and the JSONException catch covers malformed
            // config.
            val array = JSONArray(white)
            for (i in 0 until array.length()) {
                val pattern = Pattern.compile(array.getString(i))
                val matcher = pattern.matcher(couponUrl)
                if (matcher.find()) {
                    return true
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Opens a promotion link. A link accepted by RegexUtil.isGWDDeepLink is handled in the app:
     * only a promoDetail link with an id query parameter opens the promo detail screen, and any
     * other such link does nothing. Every other link is transformed and opened, falling back to
     * promoUrl when the transform has no link or fails.
     */
    @JvmStatic
    fun promo(
        activity: Activity,
        productId: String?,
        promoUrl: String?,
        from: String?,
        etag: String? = null,
        siteId: Int
    ) {
        if (RegexUtil.isGWDDeepLink(promoUrl)) {
            // find() searches anywhere in the string. The id is read from the query, so
            // "...promoDetail?id=42" gives "42".
            val pattern = Pattern.compile("shop://app.shop.example/promoDetail")
            val matcher = pattern.matcher(promoUrl)
            if (matcher.find()) {
                val promoId = Uri.parse(promoUrl).getQueryParameter("id")
                if (promoId != null) {
                    ZDMPromoDetailRouter.go(promoId)
                }
            }
        } else {
            // Example: a from of "home" becomes "home:promo_text"; a null or empty from is passed
            // unchanged.
            val castFrom: String? = if (!TextUtils.isEmpty(from)) "$from:promo_text" else from
            ProductUrlTransformProvider().transform(
                productId,
                promoUrl,
                castFrom,
                null,
                etag,
                timeout(),
                siteId,
                null, object : ProductUrlTransformProvider.GetCallback {
                    override fun onTransformGetDone(
                        transform: Transform?,
                        pid: String?,
                        e: Exception?
                    ) {
                        val url = if (transform != null) {
                            if (TextUtils.isEmpty(transform.link)) promoUrl else transform.link
                        } else {
                            promoUrl
                        }
                        // The returned pid is passed along even when the transform failed.
                        UrlRouterManager.getInstance().openUrl(activity, url, pid)
                    }
                })
        }
    }

    /**
     * Treats the UrlTransformTimeout config value as seconds and returns milliseconds. Example:
     * "2.5" gives 2500, while "0", a negative value, non-numeric text or a missing value all give
     * the 1000 ms default. Fractions below a millisecond are truncated by toInt.
     */
    private fun timeout(): Int {
        val timeout = ConfigManager.shared()
            .stringOfConfig(ConfigManager.Config.UrlTransformTimeout)
        try {
            val timeOutD = timeout!!.toDouble()
            if (timeOutD > 0) {
                return (timeOutD * 1000).toInt()
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
        return 1000
    }

    /**
     * Holds the activity only weakly, so a pending coupon transform does not keep a finished
     * screen in memory.
     */
    private class WeakCouponUrlTransformCallback(activity: Activity) :
        Coupon.TransformCallback {
        private val weakReference = WeakReference(activity)

        /**
         * If the activity has been collected by the time the result arrives, nothing is opened and
         * the result is dropped.
         */
        override fun onTransformGet(url: String?, pid: String?, e: Exception?) {
            val activity = weakReference.get()
            if (activity != null) {
                UrlRouterManager.getInstance().openUrl(activity, url, pid)
            }
        }

    }
}

/*
 * Handles a buy tap on a product. buyProduct sets the first field of the UI state to true. A
 * provider service then loads coupon and promotion data, and its callbacks pick a purchase route
 * from what the product carries: a coupon first, then a rebate, otherwise the default
 * transform-and-buy path in toDefault. The routes finish by launching an update that sets the
 * field back to false. All state changes run as coroutines on the supplied scope.
 */
package com.gallavan.app.detail.activity.vm

import android.app.Activity

import com.gallavan.app.detail.manager.BuyManager
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.ZDMProduct
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.core.router.UrlRouterManager
import com.gallavan.core.util.RegexUtil
import com.gallavan.core.util.WeChatManager
import com.dalrarix.router.GoRouter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class QWSameSimilarFeature(val scope: CoroutineScope) {

    /**
     * Only this class writes the backing state. Callers observe it through the read-only uiState.
     */
    private val _uiState = MutableStateFlow(QWSameSimilarClickUIState())
    val uiState: StateFlow<QWSameSimilarClickUIState>
        get() = _uiState.asStateFlow()

    fun buyProduct(activity: Activity, product: Product?) {
        // This runs before the null check, so a null product also sets the field to true before it
        // is reset.
        scope.launch { _uiState.update { currentState -> currentState.copy(true) } }
        if (product != null) {
            requestKaKaKu(activity, product)
        } else {
            scope.launch { _uiState.update { currentState -> currentState.copy(false) } }
        }
    }

    private fun requestKaKaKu(activity: Activity, product: Product) {
        // A from of "url" is sent as "default", and any other value passes through unchanged. For
        // example, "search:list" gives prodFrom "search:popup", and "url" gives "default:popup".
        val fromVal: String = if (product.from == "url") "default" else product.from
        // The popup source only keeps the part before the first ":"
        val prodFrom = (if (fromVal.contains(":")) fromVal.split(":")[0] else fromVal) + ":popup"
        // Both callbacks passed to requestCouponAndPromos apply the same choice. They read
        // product.coupon and product.rebate after the request, so that data decides the route.
        GoRouter.getInstance().getService(IProductDetailProvider::class.java)
            ?.requestCouponAndPromos(null, product, false, fromVal, prodFrom, null, {
                if (product.coupon != null) {
                    hasCoupon(activity, product)
                } else if (product.rebate != null) {
                    // 处理优惠信息
                    hasRebate(activity, product)
                } else {
                    // 直接跳转到商品购买页面
                    toDefault(activity, product)
                }
            }, null, {
                if (product.coupon != null) {
                    hasCoupon(activity, product)
                } else if (product.rebate != null) {
                    // 处理优惠信息
                    hasRebate(activity, product)
                } else {
                    // 直接跳转到商品购买页面
                    toDefault(activity, product)
                }
            })
    }

    private fun hasCoupon(activity: Activity, product: Product) {
        scope.launch {
            val realUrl = product.coupon?.url

            // A missing market, a market whose isJD is false, or an empty coupon URL all skip the
            // JD-specific handling in the else branch.
            if (product.market == null
                || !product.market!!.isJD
                || (realUrl ?: "").isEmpty()
            ) {

                if ((realUrl ?: "").isEmpty()) {
                    toDefault(activity, product)
                } else {
                    UrlRouterManager.getInstance().openUrl(activity, realUrl, product.coupon?.pid)
                    scope.launch { _uiState.update { currentState -> currentState.copy(false) } }
                }
            } else {
                // A JD coupon that has its own rebate goes through linkCoupon instead of opening
                // the coupon URL.
                if (product.coupon?.rebate != null) {
                    BuyManager.linkCoupon(activity, product, null )
                    scope.launch { _uiState.update { currentState -> currentState.copy(false) } }
                } else {

                    // Whitelisted coupon URLs open directly. URLs matched by couponUrlHasM first
                    // go through BuyManager.transformUrl. Any other URL falls back to the default
                    // path.
                    if (RegexUtil.isCouponUrlWhite(realUrl)) {
                        UrlRouterManager.getInstance()
                            .openUrl(activity, realUrl, product.coupon?.pid)
                        scope.launch { _uiState.update { currentState -> currentState.copy(false) } }
                    } else if (RegexUtil.couponUrlHasM(realUrl)) {
                        val from = if ("url" == product.from) "default" else product.from
                        var etag: String? = null
                        // etag is read only from ZDMProduct, so other product types send null.
                        if (product is ZDMProduct) {
                            etag = product.etag
                        }
                        // A missing market id is sent as 0.
                        BuyManager.transformUrl(
                            product.id, realUrl, null, from,
                            etag, product.market?.id ?: 0
                        ) { trans, pid, error ->
                            scope.launch {
                                // Any error from the transform drops to the default buy path,
                                // whatever trans holds.
                                if (error != null) {
                                    toDefault(activity, product)
                                } else {
                                    if (trans != null) {
                                        // On a transform result, a non-empty deeplink is tried
                                        // first, then a mini-program URL through WeChat, then a
                                        // plain link. For the deeplink, the pid from the callback
                                        // wins over the coupon's pid.
                                        if ((trans.deeplink ?: "").isNotEmpty()) {
                                            UrlRouterManager.getInstance().openUrl(
                                                activity,
                                                trans.deeplink,
                                                pid ?: product.coupon?.pid
                                            )
                                        } else trans.mpUrl?.let {
                                            WeChatManager.openXCX(
                                                activity,
                                                trans.getMPUrlAppId(),
                                                trans.getMPUrlPath()
                                            )
                                        } ?: let {
                                            // This block runs whenever the let expression yields
                                            // null, which includes mpUrl being null. If trans.link
                                            // is null, link equals realUrl. A link equal to the
                                            // original coupon URL means nothing changed, so the
                                            // default path is used instead of reopening it.
                                            val link = trans.link ?: realUrl

                                            if (realUrl == link) {
                                                toDefault(activity, product)
                                            } else {
                                                UrlRouterManager.getInstance().openUrl(
                                                    activity,
                                                    link,
                                                    pid
                                                )
                                            }
                                        }
                                    } else {
                                        toDefault(activity, product)
                                    }
                                }
                                // This reset runs after every outcome inside the callback. Because
                                // toDefault also resets the field, a default fallback emits false
                                // twice.
                                scope.launch { _uiState.update { currentState -> currentState.copy(false) } }
                            }
                        }
                    } else {
                        toDefault(activity, product)
                    }
                }
            }
        }
    }

    /**
     * 返利相关
     */
    private fun hasRebate(activity: Activity, product: Product) {

        // A missing rebate or currentPrice counts as 0.0. It therefore takes the default path, as
        // does any price of zero or below.
        val price = product.rebate?.currentPrice ?: 0.0
        if (price > 0) {
            BuyManager.intoRebate(activity, product, false)
            scope.launch { _uiState.update { currentState -> currentState.copy(false) } }
        } else {
            toDefault(activity, product)
        }
    }

    /**
     * 默认的购买逻辑，转链接购买
     */
    private fun toDefault(activity: Activity, product: Product) {
        // The default purchase is the fallback for every other route, and it also clears the state
        // field.
        BuyManager.buyProductNeedTransform(activity, product)
        scope.launch { _uiState.update { currentState -> currentState.copy(false) } }
    }
}

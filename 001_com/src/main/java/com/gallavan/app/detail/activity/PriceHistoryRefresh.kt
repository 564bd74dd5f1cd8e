/*
 * Applies a newly loaded product to the detail activity's price-history, SKU, coupon and rebate
 * views, pushes a once-only image-search tag event, and adds the product to browsing history
 * through a router service. Coupon, rebate and history read activity.product rather than
 * newProduct, so they use whatever product the activity holds when refresh runs.
 */
package com.gallavan.app.detail.activity

import com.gallavan.app.enty.Product
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.router.history.IHistoryProductService
import com.dalrarix.router.GoRouter

internal class PriceHistoryRefresh(private val activity: ProductDetailBaseActivity<*>, private val newProduct: Product) {

    fun refresh() {
        activity.priceHistoryAdapter.setLoading(false)
        activity.priceHistoryAdapter.setProduct(newProduct)

        activity.skuDialog.setProduct(newProduct)

        activity.couponAdapter.setProduct(activity.product)
        activity.rebateAdapter.setProduct(activity.product)
        // The flag limits the tag event to one push per activity, and it is set only when the
        // product has image search switched on.
        if (!activity.isUploadSameImageTagEvent) {
            if (activity.product != null && activity.product!!.isSearchImageSwitch) {
                activity.isUploadSameImageTagEvent = true
                UMengCodePush.pushEvent(activity, Event.IMAGE_SAME_DETAIL_OF_SHOW_TAG_COUNT)
            }
        }

        // 加入历史记录
        val service = GoRouter.getInstance().getService(IHistoryProductService::class.java)
        if (service != null) {
            // The history price prefers a positive originalPrice and otherwise uses price. For
            // example, originalPrice 0.0 with price 9.9 gives 9.9, and a null product gives null.
            var price: Double? = if (activity.product?.originalPrice != null) {
                if (activity.product!!.originalPrice!! > 0) {
                    activity.product!!.originalPrice
                } else {
                    activity.product!!.price
                }
            } else {
                activity.product?.price
            }
            if (activity.canAddHistories()) {
                service.addProductToHistory(
                    activity.product?.id,
                    activity.product?.imageUrl,
                    activity.product?.title,
                    price,
                    activity.product?.hasCoupon() ?: false
                )
            }
        }
        // This is reached on every path, even when no history service is registered.
        activity.onProductPriceHistoryGetDone()
    }
}

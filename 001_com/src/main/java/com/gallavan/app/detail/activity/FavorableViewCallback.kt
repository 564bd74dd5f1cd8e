/*
 * Handles the promotion panel's taps on the product detail screen. A buy tap goes to the activity.
 * A promotion tap opens that promotion through BuyManager, then records the click in analytics and
 * the upload log.
 */
package com.gallavan.app.detail.activity

import com.gallavan.app.detail.manager.BuyManager
import com.gallavan.app.detail.widget.FavorableView
import com.gallavan.app.enty.PromoInfo
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.vm.UploadLogViewModel

class FavorableViewCallback(
    private val activity: SearchProductDetailActivity
) : FavorableView.Callback{

    override fun onClickBuyCurrentProduct() {
        activity.buyProduct()
    }

    override fun onClickItemPromo(promoList: PromoInfo) {
        // If the activity has no product loaded, nothing runs, and no click is logged either.
        val searchProduct = activity.searchProduct ?: return
        // A product without a market sends 0 as the market id.
        BuyManager.promo(activity, searchProduct.id, promoList.url, searchProduct.from, null, searchProduct.market?.id ?: 0)
        UMengUtil.getInstance(activity).param("position", activity._fromPage).commit("900048")

        UploadLogViewModel.Builder(activity.GROUP, searchProduct.id, searchProduct.from).setFormuPromoClick().build()
    }
}

/*
 * Handles taps on the price-protection tip: the info tap opens the helper page through the router,
 * and hiding the mask goes to the price-protection service.
 */
package com.gallavan.app.detail.activity

import com.gallavan.app.detail.widget.PriceProtectionTipView
import com.gallavan.app.router.IPriceProtectionSevice
import com.gallavan.core.router.RouterManager
import com.dalrarix.router.GoRouter

class PriceProtectionCallback(private val activity: ProductDetailBaseActivity<*>) : PriceProtectionTipView.CallBack {
    override fun onClickIntoInfo() {
        val card = GoRouter.getInstance().build("/price/protection/helper")
        RouterManager.shared().startActivity(activity, card, null)
    }

    override fun onClickHideMask() {
        val service = GoRouter.getInstance().getService(IPriceProtectionSevice::class.java)
        // Nothing happens if no service is registered.
        service?.hideMask()
    }

}

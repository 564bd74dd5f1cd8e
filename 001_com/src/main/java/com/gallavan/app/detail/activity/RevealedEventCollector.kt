/*
 * Turns one-off events from the revealed view model into actions on the detail activity: toasts,
 * closing the price-fix dialog and reloading promos, starting login, or opening the album once
 * permission is granted.
 */
package com.gallavan.app.detail.activity

import com.gallavan.app.detail.activity.vm.RevealedEvent
import com.gallavan.core.router.RouterManager
import com.gallavan.core.util.SystemUtil
import com.gallavan.core.view.GWDToast
import kotlinx.coroutines.flow.FlowCollector

internal class RevealedEventCollector(private val activity: ProductDetailBaseActivity<*>) : FlowCollector<RevealedEvent> {
    override suspend fun emit(value: RevealedEvent) {
        when (value) {
            is RevealedEvent.FixPriceSuccess -> {
                GWDToast.make(activity, 0, -1, "修改价格成功").show()
                activity.fixRevealedPriceDialog.dismiss()
                // After a successful fix, promo data is requested again, and the !! throws if the
                // activity has no product.
                activity.revealedViewModel.requestPriPromos(activity.product!!)
            }
            is RevealedEvent.FixPriceFailed -> {
                val cause = value.e
                GWDToast.make(activity, 0, -1, "修改价格失败,请稍候重试").show()
            }
            is RevealedEvent.NeedLogin -> {
                val routerManager = RouterManager.shared()
                // The login result comes back through the activity's addRevealedLoginLauncher.
                routerManager.login(activity, activity.addRevealedLoginLauncher)
            }
            is RevealedEvent.RequestGalleryPermissionResult -> {
                val granted = value.granted
                if (granted) {
                    // The chosen image returns through revealedGalleryLauncher, and a denied
                    // permission only shows a toast.
                    SystemUtil.openSystemAlbum(activity, activity.revealedGalleryLauncher)
                } else {
                    GWDToast.make(activity, 0, -1, "开启读取相册权限").show()
                }
            }
            else -> {}
        }
    }

}

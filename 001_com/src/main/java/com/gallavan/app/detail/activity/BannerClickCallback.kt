/*
 * Opens a tapped detail banner's link through the URL router, using the product detail activity as
 * the context.
 */
package com.gallavan.app.detail.activity

import com.gallavan.app.detail.activity.adapter.DetailBannerAdapter
import com.gallavan.core.model.Banner
import com.gallavan.core.router.UrlRouterManager

class BannerClickCallback(
    private val activity: SearchProductDetailActivity
) : DetailBannerAdapter.Callback {

    override fun onClickItemBanner(banner: Banner) {
        // A missing or empty URL is ignored, so tapping that banner does nothing.
        val url = banner.url ?: return
        if (url.isNotEmpty()) {
            val routerManager = UrlRouterManager.getInstance()
            routerManager.openUrl(activity, url)
        }
    }
}

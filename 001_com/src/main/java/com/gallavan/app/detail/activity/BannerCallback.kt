/*
 * Routes a tapped detail banner's link through UrlRouterManager, using the owning activity as
 * context.
 */
package com.gallavan.app.detail.activity

import com.gallavan.app.detail.activity.adapter.DetailBannerAdapter
import com.gallavan.core.model.Banner
import com.gallavan.core.router.UrlRouterManager

class BannerCallback(private val activity: FollowProductDetailActivity) : DetailBannerAdapter.Callback {
    override fun onClickItemBanner(banner: Banner) {
        val url = banner.url
        // Banners whose url is null or empty are ignored.
        if (!url.isNullOrEmpty()) {
            UrlRouterManager.getInstance().openUrl(activity, url)
        }
    }
}

/*
 * Handles a click in the detail page's banner list by routing the banner's url through
 * UrlRouterManager from the activity.
 */
package com.gallavan.app.detail.activity

import com.gallavan.app.detail.activity.adapter.DetailBannerAdapter
import com.gallavan.core.model.Banner
import com.gallavan.core.router.UrlRouterManager

/**
 * 广告位点击回调
 */
private class BannerClickCallback(private val activity: UrlProductDetailActivity) : DetailBannerAdapter.Callback {
    override fun onClickItemBanner(banner: Banner) {
        // Null or empty urls are ignored.
        if (!banner.url.isNullOrEmpty()) {
            UrlRouterManager.getInstance().openUrl(activity, banner.url)
        }
    }
}

package com.gallavan.app.detail.activity

import com.gallavan.app.detail.widget.ComeBackAppViewNew
import com.gallavan.core.router.UrlRouterManager

/**
 * 返回对应站点回调
 */
private class ComeBackCallback(private val activity: UrlProductDetailActivity) : ComeBackAppViewNew.Callback {
    override fun onClickComeBack(url: String?) {
        // Does nothing while urlProduct is null; the opened url comes from transformProductUrl.
        activity.urlProduct?.also { product ->
            activity.provideViewModel().transformProductUrl(product) { url ->
                UrlRouterManager.getInstance().openUrl(activity, url)
            }
        }
    }
}

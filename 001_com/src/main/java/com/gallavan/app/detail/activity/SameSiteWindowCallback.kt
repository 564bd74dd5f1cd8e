/*
 * Runs when the site filter window closes. For the same or similar list, it re-sorts that list by
 * the chosen site, collapses the matching adapter and records two click logs. It does nothing if
 * the activity's product is not a QWProduct or the type matches neither constant.
 */
package com.gallavan.app.detail.activity

import com.gallavan.app.detail.widget.SameAdapterSiteWindow
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.model.FilterItem
import com.gallavan.core.vm.UploadLogViewModel

internal class SiteWindowCallback(private val activity: SameSimilarDetailActivity<*>) : SameAdapterSiteWindow.Callback{
    override fun onDismiss(site: FilterItem?, type: Int) {
        val product = activity.product as? QWProduct ?: return
        when (type) {
            SameAdapterSiteWindow.TYPE_OF_SAME -> {
                // The view model is nullable, so sorting is skipped while it is absent, but
                // collapsing and logging still run; site itself may be null.
                activity.productViewModel?.sortSameOfSite(product, site)
                activity.sameAdapter.closeExpand()

                // log :QA换source后的点击数
                activity.siteDialogItemSiteClickOfSame()

                // log :QA 同款筛选点击数
                UploadLogViewModel.Builder(activity.GROUP, product.id, product.from).setSameLayoutClickFilter().build()
            }
            SameAdapterSiteWindow.TYPE_OF_SIMILAR -> {
                activity.productViewModel?.sortSimilarOfSite(product, site)
                activity.similarAdapter.closeExpand()

                // log :QA换source后的点击数
                activity.siteDialogItemSiteClickOfSimilar()

                // log :QA 相似筛选点击数
                UploadLogViewModel.Builder(activity.GROUP, product.id, product.from).setSimilarLayoutClickFilter().build()
            }
        }
    }
}

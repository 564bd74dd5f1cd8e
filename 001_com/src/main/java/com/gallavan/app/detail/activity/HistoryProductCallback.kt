/*
 * Receives history-list results and shows them in the activity's historyTopView. Each path stops
 * the pull-to-refresh animation first.
 */
package com.gallavan.app.detail.activity

import com.gallavan.app.enty.UrlProduct
import com.gallavan.core.util.UMengUtil
import com.gallavan.router.history.IHistoryProductService
import com.scwang.smart.refresh.layout.api.RefreshLayout

class HistoryProductCallback (private val refreshLayout:RefreshLayout,private val activity:ProductDetailBaseActivity<*>): IHistoryProductService.CallBack{
    override fun onHistorySuccessGet(data: IHistoryProductService.Data?) {
        refreshLayout.finishRefresh()
        val list = mutableListOf<UrlProduct>()
        // A null response or null list leaves the list empty. Only UrlProduct items are kept and
        // all other types are skipped, so the view may be shown with an empty list.
        data?.data?.let {
            for (item in it) {
                if (item is UrlProduct) {
                    list.add(item)
                }
            }
        }
        activity.historyTopView.setUrlProducts(list)
        activity.historyTopView.show(activity)
        // A UMeng event is committed only on success.
        UMengUtil.getInstance(activity).commit("900014")
    }
    override fun onHistoryErrorGet(error: IHistoryProductService.Error?) {
        refreshLayout.finishRefresh()
        // Only a first-page error clears the view with null and shows it. An error on any later
        // page just ends the refresh and keeps what is already displayed.
        if (error?.page == 1) {
            activity.historyTopView.setUrlProducts(null)
            activity.historyTopView.show(activity)
        }
    }
}

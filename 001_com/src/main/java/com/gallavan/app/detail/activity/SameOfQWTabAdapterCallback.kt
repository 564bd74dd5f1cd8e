/*
 * Handles a tab click in the same-title apps adapter. It notifies the activity, sends a
 * ToggleQWSearchTitleTab intent, then shows the QW search dialog. When a site is picked in that
 * dialog, it routes to that site with the product title and records a UMeng event chosen by the
 * product's from value.
 */
package com.gallavan.app.detail.activity

import com.gallavan.app.detail.activity.adapter.SameOfQWTabAdapter
import com.gallavan.app.detail.activity.view.QWSearchTitleTabDialog
import com.gallavan.app.detail.activity.vm.DetailIntent
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.model.BuySiteData
import com.dalrarix.router.GoRouter
import java.util.regex.Pattern

class SameOfQWTabAdapterCallback(private val activity: ProductDetailBaseActivity<*>,private val adapter:SameOfQWTabAdapter): SameOfQWTabAdapter.Callback{
    override fun onClickTab() {
        activity.onClickSameTitleSearchLayout()
        activity.productViewModel?.sendIntent(DetailIntent.ToggleQWSearchTitleTab)
        // The callback is installed before show(), so the dialog can report clicks from its first
        // display.
        activity.qwSearchTitleTabDialog.setCallback(object :QWSearchTitleTabDialog.Callback {
            override fun onClickItem(diaog: QWSearchTitleTabDialog, data: BuySiteData) {
                // A null product, a null title or an empty title skips the routing, the event and
                // the activity hook completely.
                adapter.product?.title?.let { title ->
                    if (title.isNotEmpty()) {
                        GoRouter.getInstance().getService(IProductDetailProvider::class.java)
                            ?.goSiteWithText(activity, data, title)
                        // 友盟统计
                        if (Pattern.compile("search").matcher(adapter.product?.from
                                ?: "").find()) {
                            UMengCodePush.pushEvent(activity, Event.SEARCH_DETAIL_CLICK_ITEM_SAME_OF_APPS)
                        } else {
                            // "url" and "default" push the same event. Any other from value that
                            // lacks "search" pushes no event, but routing and the activity hook
                            // still run.
                            if ("url" == adapter.product?.from) {
                                UMengCodePush.pushEvent(activity, Event.URL_PRODUCT_DETAIL_CLICK_ITEM_SAME_OF_APPS)
                            } else if ("default" == adapter.product?.from) {
                                UMengCodePush.pushEvent(activity, Event.URL_PRODUCT_DETAIL_CLICK_ITEM_SAME_OF_APPS)
                            }
                        }
                        activity.onClickSameTitleSearchSite(data)
                    }
                }
            }

            override fun onClickHelper() {
                // The helper button opens the copy-title screen with the adapter's product, which
                // may be null.
                CopyTitle2AppsActivity.start(activity, adapter.product)
            }
        }).show()
    }
}

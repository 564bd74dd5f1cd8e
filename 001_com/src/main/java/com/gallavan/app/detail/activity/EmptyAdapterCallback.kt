/*
 * Runs the activity's search action when the empty-result same-image switch is clicked, then
 * reports an analytics event.
 */
package com.gallavan.app.detail.activity

import com.gallavan.app.detail.activity.adapter.UrlEmptyAdapter
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush

/**
 * 无比价结果切换为同款图片
 */
private class EmptyAdapterCallback(private val activity: UrlProductDetailActivity) : UrlEmptyAdapter.Callback {
    override fun onClickSameImageSwitch() {
        // A new adapter is built per click, and the event follows onSearchClick.
        UrlProductDetailActivity.InfoCallbackAdapter(activity).onSearchClick()
        UMengCodePush.pushEvent(activity, Event.URL_PRODUCT_DETAIL_NO_DATA_CLICK_IMAGE_SAME_TAG)
    }
}

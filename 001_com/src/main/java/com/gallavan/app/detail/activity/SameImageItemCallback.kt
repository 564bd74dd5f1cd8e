/*
 * On the empty result page, a same-image item click goes to buySameSimilarProduct and is then
 * logged as an analytics event.
 */
package com.gallavan.app.detail.activity

import com.gallavan.app.detail.activity.adapter.EmptySameImageProductAdapter
import com.gallavan.app.enty.Product
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush

/**
 * 同款图片列表商品点击
 */
private class SameImageItemCallback(private val activity: UrlProductDetailActivity) : EmptySameImageProductAdapter.Callback {
    // 同款图片列表商品点击
    override fun onClickItemListProduct(product: Product) {
        // Skipped while productViewModel is null; the event is still pushed.
        activity.productViewModel?.buySameSimilarProduct(activity, product)

        UMengCodePush.pushEvent(
            activity,
            Event.URL_PRODUCT_EMPTY_HAS_TITLE_IMAGE_CLICK_SAME_IMAGE_ITEM
        );
    }
}

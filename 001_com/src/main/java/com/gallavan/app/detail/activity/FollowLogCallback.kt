/*
 * Turns FollowLogView refresh and load-more requests into ViewModel calls for the activity's
 * current followed product.
 */
package com.gallavan.app.detail.activity

import com.gallavan.app.detail.widget.FollowLogView

class FollowLogCallback(private val activity: FollowProductDetailActivity) : FollowLogView.Callback {
    override fun onFollowLogRefresh() {
        // Both callbacks do nothing while followProduct or productViewModel is null.
        activity.followProduct?.let { track ->
            activity.productViewModel?.refreshFollowLog(track)
        }
    }

    override fun onFollowLogLoadMore() {
        activity.followProduct?.let { track ->
            activity.productViewModel?.loadMoreFollowLog(track)
        }
    }
}

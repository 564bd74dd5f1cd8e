/*
 * Handles the confirm button of the collect-cancel dialog. It first runs the activity's follow
 * handler, then, only if a product is set, builds a follow-click log from the activity's GROUP and
 * the product's id and from value.
 */
package com.gallavan.app.detail.activity

import com.gallavan.app.detail.widget.CollectCancelDialog
import com.gallavan.core.vm.UploadLogViewModel

class CollectCancelDialogCallback(private val activity:ProductDetailBaseActivity<*>) : CollectCancelDialog.Callback{
    override fun onClickSure() {
        activity.onClickFollowLayout()
        activity.product?.let {
            UploadLogViewModel.Builder(activity.GROUP, it.id, it.from)
                .setClickFollow()
                .build()
        }
    }
}

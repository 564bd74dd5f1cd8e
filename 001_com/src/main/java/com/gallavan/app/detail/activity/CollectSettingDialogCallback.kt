/*
 * Handles the submit button of the collect-setting dialog. It passes the chosen Notify and
 * price-change flag to the activity's follow handler, and logs a follow click when a product is
 * set.
 */
package com.gallavan.app.detail.activity

import com.gallavan.app.detail.widget.CollectSettingDialog
import com.gallavan.app.enty.Notify
import com.gallavan.core.vm.UploadLogViewModel

class CollectSettingDialogCallback(private val activity: ProductDetailBaseActivity<*>) : CollectSettingDialog.Callback {
    override fun onClickSubmitButton(notify: Notify, isChangePrice: Boolean, inputType: Int) {
        activity.onClickFollowLayout(notify, isChangePrice)
        activity.product?.let {
            UploadLogViewModel.Builder(activity.GROUP, it.id, it.from)
                .setClickFollow()
                .build()
        }
        // The activity's submit hook runs last, after the follow handler and the log, and receives
        // the dialog's input type and Notify.
        activity.onCollectSettingDialogClickSubmit(inputType, notify)
    }
}

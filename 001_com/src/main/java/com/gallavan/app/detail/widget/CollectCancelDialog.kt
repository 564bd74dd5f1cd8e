/*
 * Shows a full-window confirmation dialog with two buttons. Cancel only closes it, while sure
 * closes it and then notifies the optional callback. A touch outside the content never closes the
 * dialog.
 */
package com.gallavan.app.detail.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.gallavan.app.detail.databinding.DetailDialogCollectCancelBinding
import com.wg.module_core.R

class CollectCancelDialog(context: Context) : Dialog(context, R.style.gallavan_dialog_style1) {
    /**
     * Assign this before the user can tap sure; if it is null, the sure button only closes the
     * dialog.
     */
    var callback: Callback? = null
    private val viewBinding: DetailDialogCollectCancelBinding =
        DetailDialogCollectCancelBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        window?.attributes?.let {
            it.width = WindowManager.LayoutParams.MATCH_PARENT
            it.height = WindowManager.LayoutParams.MATCH_PARENT
            it.gravity = Gravity.CENTER
        }
        viewBinding.tvCancel.setOnClickListener {
            dismiss()
        }
        viewBinding.tvSure.setOnClickListener {
            // The dialog is dismissed first, so the callback always runs after it has closed.
            dismiss()
            callback?.onClickSure()
        }

        setCanceledOnTouchOutside(false)
    }

    interface Callback {
        fun onClickSure()
    }
}

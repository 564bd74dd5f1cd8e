/*
 * Shows a dialog themed with gallavan_dialog_style whose content comes from
 * DetailDialogAiProportionBinding. The binding is inflated lazily, on first access in onCreate,
 * through the dialog's own layoutInflater.
 */
package com.gallavan.app.detail.activity.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.gallavan.app.detail.databinding.DetailDialogAiProportionBinding
import com.wg.module_core.R

class AIProportionDialog(context: Context,
                         ) : Dialog(context, R.style.gallavan_dialog_style) {

    private val viewBinding by lazy {
        DetailDialogAiProportionBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(viewBinding.root)
    }

}

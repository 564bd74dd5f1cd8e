/*
 * Full-screen dialog that shows one log entry with its level, tag and complete, untruncated
 * message.
 */
package com.dalvofen.developer.log

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.view.ViewGroup
import com.dalvofen.developer.databinding.DeveloperDialogLogDescBinding
import com.wg.module_core.R

class LogDescDialog(context: Context) : Dialog(context, R.style.gallavan_dialog_style1) {

    private lateinit var viewBinding: DeveloperDialogLogDescBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = DeveloperDialogLogDescBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // Applied after setContentView so that the dialog window fills the screen.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    }

    fun show(log: DLog) {
        // show() must come first because onCreate, which inflates viewBinding, runs during the
        // first show; setting the text before that would hit the uninitialized lateinit.
        show()
        viewBinding.tvTitle.text = SpannableString("${log.level} ${log.tag}:${log.message}")
    }
}

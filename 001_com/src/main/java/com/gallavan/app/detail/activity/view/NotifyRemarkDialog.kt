/*
 * Lets the user edit the note text of a Notify. show(notify) displays the dialog, assigns notify,
 * which copies its note into the EditText with the cursor at the end, and then opens the keyboard.
 * A live counter shows the typed length against 30. Submit hands the current text to callback and
 * closes the dialog, while cancel only closes it. The binding is inflated when the dialog is
 * constructed, so reload can write to its views before or after onCreate.
 */
package com.gallavan.app.detail.activity.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import com.gallavan.app.detail.databinding.DetailDialogNotifyRemarkLayoutBinding
import com.gallavan.app.enty.Notify
import com.gallavan.core.util.KeyboardUtil
import com.wg.module_core.R

/**
 * 通知备注对话框
 */
class NotifyRemarkDialog(context: Context) : Dialog(context, R.style.gallavan_dialog_style) {
    private val viewBinding = DetailDialogNotifyRemarkLayoutBinding.inflate(layoutInflater)

    var callback: Callback? = null

    private var notify: Notify? = null
        set(value) {
            field = value
            // Each assignment overwrites whatever the user has typed with the stored note.
            reload()
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)

        window?.let {
            it.setGravity(Gravity.CENTER)
            it.decorView.setBackgroundColor(Color.TRANSPARENT)
            // The window is centered and wraps its content, and the decor background is cleared so
            // that only the layout's own background shows.
            it.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        }

        viewBinding.tvCancel.setOnClickListener {
            dismiss()
        }
        viewBinding.tvSubmit.setOnClickListener {
            // The raw text is passed without trimming. If no callback is set, the dialog still
            // closes.
            callback?.onClickSubmit(viewBinding.etRemark.text.toString())
            dismiss()
        }
        viewBinding.etRemark.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                val str = viewBinding.etRemark.text?.toString() ?: ""
                // For example, 12 typed characters show as 12/30. The counter only displays the
                // length and does not block longer input.
                viewBinding.tvCount.text = "${str.length}/30"
            }

        })
        viewBinding.ivClearText.setOnClickListener {
            // Clearing the text fires afterTextChanged, which resets the counter to 0/30.
            viewBinding.etRemark.setText("")
        }
    }

    private fun reload() {

        viewBinding.etRemark.setText(notify?.note)
        // Puts the cursor after the last character. A null note leaves the field empty, so the
        // cursor goes to 0.
        viewBinding.etRemark.setSelection(viewBinding.etRemark.text?.toString()?.length ?: 0)
    }

    fun show(notify: Notify?) {
        // super.show() runs first, so onCreate has set up the listeners before notify fills the
        // field, and the counter reflects the loaded note.
        super.show()
        this.notify = notify
        KeyboardUtil.showKeyboard( viewBinding.etRemark)
    }

    interface Callback {
        fun onClickSubmit(text: String)
    }
}

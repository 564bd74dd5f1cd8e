/*
 * A bottom-anchored price-entry dialog for a Revealed item that returns the typed price through
 * Callback. The input filter rejects any edit that would leave the field holding a value outside
 * [0, MAX_VALUE] or more than two decimals. The text watcher only restyles the field and its hint.
 * The submit button also rejects empty or zero values. Callers use show(revealed), which stores
 * the target before showing, so the submit handler has an item to pass back.
 */
package com.gallavan.app.detail.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.WindowManager
import android.widget.Toast
import com.gallavan.app.detail.databinding.DetailDialogFixRevealedPriceBinding
import com.gallavan.app.enty.Revealed
import com.gallavan.core.util.KeyboardUtil
import com.wg.module_core.R

class FixRevealedPriceDialog(context: Context): Dialog(context, R.style.GWDDialog) {

    interface Callback {
        fun onClickSubmit(price: Double?, revealed: Revealed)
    }


    private lateinit var viewBinding: DetailDialogFixRevealedPriceBinding

    var callback: Callback? = null

    /**
     * Inclusive upper bound enforced by the input filter, so 999999.99 is accepted and 1000000 is
     * not.
     */
    private val MAX_VALUE = 999999.99
    /**
     * Set only by show(revealed); while it is null, submitting does nothing and the dialog stays
     * open.
     */
    private var revealed: Revealed? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.viewBinding = DetailDialogFixRevealedPriceBinding.inflate(layoutInflater)
        this.setContentView(viewBinding.root)

        window?.let {
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.BOTTOM)
        }

        this.viewBinding.ivDialogClose.setOnClickListener { this.dismiss() }
        this.viewBinding.edittextPrice.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Reads the field itself rather than s. An empty field gets the smaller text size, an
            // unselected tvSym and the placeholder hint.
            override fun afterTextChanged(s: Editable?) {
                val isEmpty = viewBinding.edittextPrice.text?.toString().isNullOrEmpty()
                viewBinding.edittextPrice.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.resources.getDimensionPixelSize(if (isEmpty) R.dimen.qb_px_24 else R.dimen.qb_px_32)
                        .toFloat()
                )
                viewBinding.tvSym.isSelected = !isEmpty

                if (isEmpty) {
                    viewBinding.edittextPrice.hint = "输入价格"
                } else {
                    viewBinding.edittextPrice.hint = ""
                }
            }

        })
        // Rejects edits whose result is not a number in [0, MAX_VALUE] or has more than two decimals
        this.viewBinding.edittextPrice.filters = arrayOf<InputFilter>(object : InputFilter {
            override fun filter(
                source: CharSequence?,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                // Builds the text as it would read after the edit: the kept head of dest, the
                // inserted slice of source, then the kept tail. For example, typing "5" after
                // "12.34" gives "12.345".
                val sourceText: String = ((dest.toString().substring(0, dstart))
                        + (source.toString().substring(start, end))
                        + (dest.toString().substring(dend)))

                // Returning null keeps the edit unchanged, so deleting everything is always
                // allowed.
                if (sourceText.isEmpty()) {
                    return null
                }

                // Returning "" drops the inserted text. Unparsable results such as "." or "-" are
                // blocked here, while "1." parses as 1.0 and is kept.
                val newValue = sourceText.toDoubleOrNull() ?: return ""

                if (newValue !in 0.0..MAX_VALUE) {
                    return ""
                }
                // For "12.345" this counts 3 places, so the keystroke is rejected and the field
                // stays at "12.34".
                if (countDecimalPlaces(sourceText) > 2) {
                    return ""
                }

                return null
            }
        })
        this.viewBinding.tvSubmit.setOnClickListener {
            val price = this.viewBinding.edittextPrice.text?.toString()?.toDoubleOrNull()
            if (price == null) {
                Toast.makeText(context, "请输入正确价格", Toast.LENGTH_SHORT).show()
                KeyboardUtil.showKeyboard(this.viewBinding.edittextPrice)
                return@setOnClickListener
            }
            // The filter lets 0 through, so a value such as "0" or "0.00" is caught only here.
            if (price <= 0) {
                Toast.makeText(context, "价格不能输入为0", Toast.LENGTH_SHORT).show()
                KeyboardUtil.showKeyboard(this.viewBinding.edittextPrice)
                return@setOnClickListener
            }

            val rv = this.revealed
            if (rv != null) {
                this.callback?.onClickSubmit(price, rv)
                this.dismiss()
            }
        }
    }

    /**
     * Splits on the dot and drops trailing empty parts, so "12.34" gives 2, while "12." and "12"
     * both give 0.
     */
    fun countDecimalPlaces(num: String): Int {
        val decimalPlaces = num.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        if (decimalPlaces.size == 2) {
            return decimalPlaces[1].length
        }
        return 0
    }

    fun show(revealed: Revealed) {
        this.revealed = revealed
        // Dialog.show() runs onCreate on the first call, which creates viewBinding. Clearing the
        // field and requesting the keyboard must come after it, or the lateinit binding would not
        // yet exist.
        this.show()
        this.viewBinding.edittextPrice.setText("")
        KeyboardUtil.showKeyboard(this.viewBinding.edittextPrice, 100)
    }
}

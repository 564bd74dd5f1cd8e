/*
 * Builds its content in code when the dialog is created: one centred line of dark text on white,
 * and the dialog closes on a tap on that text or outside it.
 */
package com.gallavan.app.user.collect.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.wg.module_core.R

/**
 * 未开启提醒时的提示：提醒可在商品的降价提醒设置中重新开启
 */
class OpenNotifyTipDialog(context: Context) : Dialog(context, R.style.gallavan_dialog_style) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tip = TextView(context)
        tip.gravity = Gravity.CENTER
        // setPadding takes pixels, so the margin is 48 px at any screen density.
        tip.setPadding(48, 48, 48, 48)
        tip.setBackgroundColor(0xFFFFFFFF.toInt())
        tip.setTextColor(0xFF333333.toInt())
        tip.text = "已保留原提醒设置，可在商品的降价提醒中重新开启"
        tip.setOnClickListener { dismiss() }
        setContentView(tip)
        setCanceledOnTouchOutside(true)
    }
}

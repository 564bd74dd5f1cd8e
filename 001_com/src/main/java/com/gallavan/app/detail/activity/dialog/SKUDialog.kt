/*
 * Shows an SKU selection panel in a full-screen dialog, with the panel anchored to the bottom. The
 * SKUView is built when the dialog is constructed, so the chainable setters and the callback can
 * be applied before show(); each one simply forwards to that view. onCreate only wraps the view in
 * a container and configures the window. Close, cancel and submit in the panel all just dismiss
 * the dialog, so results reach callers through the callback or getSelectedSkus.
 */
package com.gallavan.app.detail.activity.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.gallavan.app.detail.activity.view.SKUView
import com.gallavan.app.enty.Product
import com.gallavan.core.model.FilterItem
import com.wg.module_core.R

class SKUDialog(context: Context) : Dialog(context, R.style.gallavan_dialog_style) {

    private val skuView = SKUView(context).apply {
        setCloseCallback(object : SKUView.CloseCallback {
            override fun onClickClose() {
                this@SKUDialog.dismiss()
            }

            override fun onClickCancel() {
                this@SKUDialog.dismiss()
            }

            override fun onClickSubmit() {
                this@SKUDialog.dismiss()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The container's click listener dismisses the dialog on taps outside the panel.
        // bottomToBottom pins the panel to the container's bottom edge.
        val contentView = ConstraintLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setOnClickListener {
                this@SKUDialog.dismiss()
            }
            addView(
                skuView,
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                }
            )
        }

        // Consume clicks on the panel so they don't reach the dismissing background.
        skuView.setOnClickListener { }
        // FLAG_TRANSLUCENT_STATUS must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set for
        // statusBarColor to take effect; here that color is transparent.
        window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
        }
        setContentView(
            contentView,
        )

        window?.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        window?.setGravity(Gravity.BOTTOM)
        // Touch-outside is off because the full-screen window leaves no outside area; background
        // taps are handled by the container's listener instead. The back key still cancels through
        // setCancelable(true).
        setCanceledOnTouchOutside(false)
        setCancelable(true)

    }

    /**
     * Each setter returns this, so calls can be chained before show().
     */
    fun setDefaultSelectedSkus(skus: List<FilterItem>?): SKUDialog {
        skuView.setDefaultSelectedSkus(skus)
        return this
    }

    fun resetSelectionState(): SKUDialog {
        skuView.reset()
        return this
    }

    fun getSelectedSkus(): List<FilterItem> {
        return skuView.getSelectedSkus()
    }

    fun setSKUs(skus: List<FilterItem>?, map: Map<String, String>?): SKUDialog {
        skuView.setSKUs(skus, map)
        return this
    }

    /**
     * Passes every argument unchanged to skuView.startSelectionSession; this dialog adds no logic
     * of its own.
     */
    fun startSelectionSession(
        skus: List<FilterItem>?,
        map: Map<String, String>?,
        initialSelectedSkus: List<FilterItem>?,
        defaultSelectedSkus: List<FilterItem>?,
        defaultSkuId: String?,
        explicitlyEmpty: Boolean
    ): SKUDialog {
        skuView.startSelectionSession(skus, map, initialSelectedSkus, defaultSelectedSkus, defaultSkuId, explicitlyEmpty)
        return this
    }

    fun setProduct(product: Product?): SKUDialog {
        skuView.setProduct(product)
        return this
    }

    /**
     * Stored here so the property getter can return the last value set. The setter forwards each
     * new value, including null, to skuView.
     */
    private var callbackValue: SKUView.Callback? = null

    var callback: SKUView.Callback?
        get() = callbackValue
        set(value) {
            callbackValue = value
            skuView.setCallback(value)
        }
}

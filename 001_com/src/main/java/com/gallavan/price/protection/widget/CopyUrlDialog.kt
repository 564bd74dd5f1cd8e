/*
 * A full-screen overlay that shows a product's image and title and passes button taps to a
 * callback. show attaches the view to the activity's decor view, stores the product, and then
 * fills in the image and title. The close, query-price and add-follow buttons each detach the
 * overlay first. Each then calls its callback method, and the last two receive the stored product.
 * setCallback returns the view itself, so it can be chained with show.
 */
package com.gallavan.price.protection.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.gallavan.app.enty.Product
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.price.protection.R
import com.gallavan.price.protection.databinding.PriceProtectionCopyUrlDialogBinding

class CopyUrlDialog: ConstraintLayout {

    interface Callback {
        /**
         * 点击查询价保
         */
        fun onClickQueryPrice(product: Product?)

        /**
         *点击开启守护
         */
        fun onClickAddWorth(product: Product?)

        fun onClickClose()
    }

    private val TAG = "com.gallavan.price.protection.widget:CopyUrlDialog"

    private val viewBinding: PriceProtectionCopyUrlDialogBinding
    private var callback: Callback? = null
    private var product: Product? = null

    /**
     * If the decor view is not a FrameLayout, nothing is attached, but the product is still stored
     * and the views are still filled in.
     */
    fun show(activity: Activity, product: Product?) {
        val decorView = activity.window.decorView as? FrameLayout
        if (decorView != null) {
            // A view already carrying this tag is removed, so repeated show calls leave a single
            // overlay in the decor view.
            val viewWithTag = decorView.findViewWithTag<View>(TAG)
            if (viewWithTag != null) {
                decorView.removeView(viewWithTag)
            }
            // The tag is set before adding, so the next show can find this view and replace it.
            tag = TAG
            decorView.addView(
                this, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }

        this.product = product
        // A null product leaves the image and title as they were before.
        product?.let {
            ImageUtil.shared().load(
                viewBinding.ivImage, product.imageUrl
            )
            viewBinding.tvTitle.text = product.title
        }
    }

    fun hide() {
        (parent as? ViewGroup)?.removeView(this)
    }

    fun setCallback(callback: Callback?): CopyUrlDialog {
        this.callback = callback
        return this
    }

    @JvmOverloads
    constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : super(
        context, attrs, defStyleAttr
    ) {
        inflate(context, R.layout.price_protection_copy_url_dialog, this)
        viewBinding = PriceProtectionCopyUrlDialogBinding.bind(this)

        viewBinding.ivClose.setOnClickListener {
            // hide runs before the callback, so the overlay is already detached when the callback
            // runs.
            hide()
            callback?.onClickClose()
        }

        viewBinding.tvQueryPrice.setOnClickListener {
            hide()
            callback?.onClickQueryPrice(product)
        }

        viewBinding.tvAddFollow.setOnClickListener {
            hide()
            callback?.onClickAddWorth(product)
        }

        // This empty listener consumes taps, so they do not pass through to the views under the
        // overlay.
        setOnClickListener { }
    }
}

/*
 * Shows a centered floating panel, built on XToast, that previews a product and asks the user to
 * confirm or cancel. Assigning product runs reload, which shows either a lone tip or the image,
 * title and price views. Each of the three buttons cancels the panel first and then notifies
 * callback. Submit hands back whatever product holds at click time, which may be null. The price
 * text is a fixed placeholder set once in init, and reload never changes it.
 */
package com.gallavan.app.common.widget

import android.app.Activity
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.gallavan.app.R
import com.gallavan.app.enty.Product
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.GWDTextView
import com.hjq.xtoast.XToast
import com.wg.module_core.R as CoreR

class CopyUrlProductDialog(activity: Activity) : XToast<CopyUrlProductDialog>(activity) {

    interface Callback {
        fun onClickCancel()
        fun onClickSubmit(product: Product?)
    }

    var callback: Callback? = null

    /**
     * The setter runs reload on every assignment, including null and the same value again, so the
     * visible views always follow the latest value.
     */
    var product: Product? = null
        set(value) {
            field = value
            reload()
        }

    private val sdvImageView: SimpleDraweeView
    private val tvTitle: GWDTextView
    private val tvPriceLabel: GWDTextView
    private val tvPrice: GWDTextView
    private val tvTip : GWDTextView

    init {
        // The content view has to be set before any findViewById below, or the lookups would have
        // no layout to search.
        setContentView(R.layout.dialog_copy_url_product)
        setOutsideTouchable(false)
        setBackgroundDimAmount(0.4f)
        setGravity(Gravity.CENTER)
        val dialog = this
        // Cancel and close both cancel the panel and then report a cancel. With no callback set,
        // the tap only dismisses the panel.
        findViewById<View>(R.id.tv_cancel).setOnClickListener {
            dialog.cancel()
            dialog.callback?.onClickCancel()
        }
        findViewById<View>(R.id.tv_submit).setOnClickListener {
            dialog.cancel()
            dialog.callback?.onClickSubmit(dialog.product)
        }
        findViewById<View>(R.id.iv_close).setOnClickListener {
            dialog.cancel()
            dialog.callback?.onClickCancel()
        }

        sdvImageView = findViewById(R.id.iv_image)
        tvTitle = findViewById(R.id.tv_title)
        tvPriceLabel = findViewById(R.id.tv_price_label)
        tvPrice = findViewById(R.id.tv_price)
        // The span runs from index 1 to the end, so in this 5-character placeholder the space and
        // the three marks (indices 1 to 4) take the qb_px_18 size, while the currency sign at
        // index 0 keeps the view's own size.
        val string = SpannableString("¥ ？？？")
        string.setSpan(AbsoluteSizeSpan(context.resources.getDimensionPixelSize(CoreR.dimen.qb_px_18)), 1, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvPrice.text = string
        tvTip = findViewById(R.id.tv_tip)
    }

    private fun reload() {
        // A null product shows only the tip and returns early, so the image loader is never called
        // with a missing product.
        if (product == null) {
            tvTip.visibility = View.VISIBLE

            sdvImageView.visibility = View.GONE
            tvTitle.visibility = View.GONE
            tvPriceLabel.visibility = View.GONE
            tvPrice.visibility = View.GONE
            return
        }

        // A product whose title and imageUrl are both null or empty is treated like a missing one.
        // If either field has text, the product views are shown, and the other field may still be
        // empty when it reaches the loader or the title view.
        if (TextUtils.isEmpty(product?.title) && TextUtils.isEmpty(product?.imageUrl)) {
            tvTip.visibility = View.VISIBLE

            sdvImageView.visibility = View.GONE
            tvTitle.visibility = View.GONE
            tvPriceLabel.visibility = View.GONE
            tvPrice.visibility = View.GONE

        } else {
            tvTip.visibility = View.GONE

            sdvImageView.visibility = View.VISIBLE
            tvTitle.visibility = View.VISIBLE
            tvPriceLabel.visibility = View.VISIBLE
            tvPrice.visibility = View.VISIBLE

            ImageUtil.shared().load(sdvImageView, product?.imageUrl)
            tvTitle.text = product?.title
        }
    }


}

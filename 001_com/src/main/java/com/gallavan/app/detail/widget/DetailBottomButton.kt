/*
 * Shows one of three stacked child views as a detail screen's bottom button, chosen from whichever
 * candidate products have been supplied. Each setter stores its product(s) and calls reload.
 * reload hides every child, then picks one case by priority and records it in type. Each child's
 * click passes the current type to Callback.onClickItemButton. onShowSameImage reports moves into
 * and out of the image-search case.
 */
package com.gallavan.app.detail.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.gallavan.app.detail.R
import com.gallavan.app.enty.Product
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.PriceTextView

@SuppressLint("ResourceType")
class DetailBottomButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {
    // 1、找同款模式，2、找更低价模式
    private var type = 1

    /**
     * Inputs to reload, each nullable; reload checks them in the order lower-versus-lowest price
     * difference, sameLowerProduct, sameProduct, then similarProduct.
     */
    private var sameProduct: Product? = null
    private var similarProduct: Product? = null
    private var sameLowestProduct: Product? = null
    private var sameLowerProduct: Product? = null

    var callback: Callback? = null

    /**
     * Hooks for the host. onClickItemButton receives type as it stands when the click happens.
     * onShowSameImage(false) is sent only when reload leaves type 1, while true is sent every time
     * reload reaches the fallback branch.
     */
    interface Callback {
        fun onClickItemButton(type: Int)
        fun onShowSameImage(show: Boolean)
    }

    fun setSameSimilarProduct(sameProduct: Product?, similarProduct: Product?) {
        this.sameProduct = sameProduct
        this.similarProduct = similarProduct

        reload()
    }

    fun setSameLowestProduct(sameLowestProduct: Product?) {
        this.sameLowestProduct = sameLowestProduct

        reload()
    }

    fun setSameLowerProduct(sameLowerProduct: Product?) {
        this.sameLowerProduct = sameLowerProduct

        reload()
    }

    /**
     * Each setter reloads, so this runs reload three times and may fire callbacks in between. For
     * example, with only sameLowestProduct set, the second and third reloads both reach the
     * fallback branch and send onShowSameImage(true) twice.
     */
    fun reset() {
        setSameSimilarProduct(null, null)
        setSameLowerProduct(null)
        setSameLowestProduct(null)
    }

    /**
     * These properties are declared above the init block, so Kotlin initializes them before init
     * adds them; moving init above them would hand null views to addView.
     */
    private val sameImageView: SameImageView = SameImageView(context)
    private val sameSimilarView: SameSimilarView = SameSimilarView(context)
    /**
     * Differs from sameSimilarView only by its price colour and description, and reload rewrites
     * the description again on each show.
     */
    private val sameLowestView: SameSimilarView = SameSimilarView(context).apply { priceTextView.setTextColor(resources.getColor(R.color.detail_bottom_button_samelowest_text_color)); tvDesc.text = "同款更低价" }

    private val TAG = "DetailBottomButton"

    init {
        // A 0x0 size with all four edges tied to the parent makes each child fill the whole
        // button, so the three overlap and visibility alone decides which one is seen.
        addView(sameImageView, LayoutParams(0, 0). apply { startToStart = ConstraintSet.PARENT_ID; endToEnd = ConstraintSet.PARENT_ID; topToTop = ConstraintSet.PARENT_ID; bottomToBottom = ConstraintSet.PARENT_ID })
        addView(sameSimilarView, LayoutParams(0, 0). apply { startToStart = ConstraintSet.PARENT_ID; endToEnd = ConstraintSet.PARENT_ID; topToTop = ConstraintSet.PARENT_ID; bottomToBottom = ConstraintSet.PARENT_ID })
        addView(sameLowestView, LayoutParams(0, 0). apply { startToStart = ConstraintSet.PARENT_ID; endToEnd = ConstraintSet.PARENT_ID; topToTop = ConstraintSet.PARENT_ID; bottomToBottom = ConstraintSet.PARENT_ID })

        // Matches the type 1 state that reload's fallback branch produces, but no callback is sent
        // here.
        sameImageView.visibility = View.VISIBLE
        sameSimilarView.visibility = View.GONE
        sameLowestView.visibility = View.GONE

        // The lambda reads type when clicked, not when registered, so it reports the case chosen
        // by the latest reload.
        sameImageView.setOnClickListener {
            callback?.onClickItemButton(type)
        }

        sameSimilarView.setOnClickListener {
            callback?.onClickItemButton(type)
        }

        sameLowestView.setOnClickListener {
            callback?.onClickItemButton(type)
        }
    }

    fun reload() {
        // Hide all three first, so each branch below only has to make its own view visible.
        sameImageView.visibility = View.GONE
        sameSimilarView.visibility = View.GONE
        sameLowestView.visibility = View.GONE

        // minPriceOfList is preferred, and minPrice is used only when it is null.
        val price1 = sameLowerProduct?.minPriceOfList ?: sameLowerProduct?.minPrice
        val price2 = sameLowestProduct?.minPriceOfList ?: sameLowestProduct?.minPrice

        // Only a non-null positive result takes the first branch. For example, a result of 10
        // shows the lower-price view with its label hidden, while 0, a negative or null result
        // falls through to the sameLowerProduct check.
        val minus = GWDHelper.subtract(price1, price2)
        if (minus != null && minus > 0) {
            // Comparing before assigning makes the false notification fire only on the move away
            // from the image-search state, not on repeat reloads within types 2 to 4.
            if (type == 1) {
                callback?.onShowSameImage(false)
            }
            type = 2
            sameLowestView.visibility = View.VISIBLE
            sameLowestView.tvDesc.text = "同款更低价"
            sameLowestView.label.visibility = View.GONE
            // The price shown is sameLowerProduct's, not sameLowestProduct's, even though the
            // difference was used to choose this branch.
            sameLowestView.priceTextView.setPrice(GWDHelper.getSymbol(sameLowerProduct?.siteId), sameLowerProduct?.minPriceOfList ?: sameLowerProduct?.minPrice, false)
        } else if (sameLowerProduct != null) {
            if (type == 1) {
                callback?.onShowSameImage(false)
            }
            type = 2
            sameLowestView.visibility = View.VISIBLE
            sameLowestView.tvDesc.text = "同款更低价"
            // Same view as the first branch, but here the label next to the price is shown.
            sameLowestView.label.visibility = View.VISIBLE
            sameLowestView.priceTextView.setPrice(GWDHelper.getSymbol(sameLowerProduct?.siteId), sameLowerProduct?.minPriceOfList ?: sameLowerProduct?.minPrice, false)
        } else if (sameProduct != null) {
            if (type == 1) {
                callback?.onShowSameImage(false)
            }
            // The same-product and similar-product cases share sameSimilarView and differ only in
            // type, description and which product's price is shown.
            type = 3
            sameSimilarView.tvDesc.text = "同款"
            sameSimilarView.priceTextView.setPrice(GWDHelper.getSymbol(sameProduct?.siteId), sameProduct?.minPriceOfList ?: sameProduct?.minPrice, false)
            sameSimilarView.visibility = View.VISIBLE
        } else if (similarProduct != null) {
            if (type == 1) {
                callback?.onShowSameImage(false)
            }
            type = 4
            sameSimilarView.tvDesc.text = "相似款"
            sameSimilarView.priceTextView.setPrice(GWDHelper.getSymbol(similarProduct?.siteId), similarProduct?.minPriceOfList ?: similarProduct?.minPrice, false)
            sameSimilarView.visibility = View.VISIBLE
        } else {
            // Reached only when all four product fields are null, or when sameLowerProduct is null
            // and the difference test fails.
            sameImageView.visibility = View.VISIBLE
            type = 1
            // Unlike the other branches, this fires on every fallback reload, even when type was
            // already 1.
            callback?.onShowSameImage(true)
        }
    }

    @SuppressLint("ResourceType")
    private class SameImageView(context: Context) : ConstraintLayout(context) {
        init {
            setBackgroundResource(R.drawable.detail_bottom_btn_drawable)

            // Ids are assigned before the layout params below read them, since each child's
            // constraints refer to the other's id.
            val tvGwd = GWDTextView(context)
            tvGwd.id = R.id.detail_bottom_btn_same_image_title
            tvGwd.text = "找同款"
            tvGwd.compoundDrawablePadding = tvGwd.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4)
            tvGwd.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvGwd.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_14).toFloat())
            tvGwd.setTextColor(tvGwd.resources.getColor(R.color.detail_bottom_button_samesimilar_text_color))
            tvGwd.gravity = Gravity.CENTER

            val ivLeft = AppCompatImageView(context)
            ivLeft.id = R.id.detail_bottom_btn_same_image_icon
            ivLeft.setImageResource(R.mipmap.detail_image_same_switch)

            // The icon and text point at each other and at opposite parent edges, forming a packed
            // horizontal chain that centres the pair as a unit.
            addView(tvGwd, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { startToEnd = ivLeft.id; topToTop = ConstraintSet.PARENT_ID; bottomToBottom = ConstraintSet.PARENT_ID; marginStart = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4); endToEnd = ConstraintSet.PARENT_ID; horizontalChainStyle = ConstraintSet.CHAIN_PACKED })
            addView(ivLeft, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { startToStart = ConstraintSet.PARENT_ID; topToTop = ConstraintSet.PARENT_ID; bottomToBottom = ConstraintSet.PARENT_ID; endToStart = tvGwd.id; horizontalChainStyle = ConstraintSet.CHAIN_PACKED })
        }
    }

    @SuppressLint("ResourceType")
    private class SameSimilarView(context: Context) : ConstraintLayout(context) {
        /**
         * Left public so the outer class can set price, description and label visibility from
         * reload.
         */
        val priceTextView: PriceTextView = PriceTextView(context)
        val tvDesc = GWDTextView(context)
        val label = GWDTextView(context)

        init {
            priceTextView.id = R.id.price_text_view
            priceTextView.setSymTextSize(priceTextView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_11))
            priceTextView.setIntegerTextSize(priceTextView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16))
            priceTextView.setDecimalsTextSize(priceTextView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_11))
            priceTextView.setTextColor(priceTextView.resources.getColor(R.color.detail_bottom_button_samesimilar_text_color))
            priceTextView.setPriceTTF(true)
            priceTextView.typeface = Typeface.DEFAULT_BOLD

            tvDesc.id = R.id.desc
            tvDesc.setTextColor(tvDesc.resources.getColor(R.color.detail_bottom_button_samesimilar_text_color))
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvDesc.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_11).toFloat())

            label.id = com.wg.module_core.R.id.label
            label.setTextColor(label.resources.getColor(R.color.detail_bottom_button_samesimilar_text_color))
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, label.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_11).toFloat())
            // Starts visible; reload toggles it only on sameLowestView, so sameSimilarView keeps
            // it as set here.
            label.text = "起"

            setBackgroundResource(R.drawable.detail_bottom_btn_drawable)
            // The price heads both a packed horizontal chain with the label and a packed vertical
            // chain with the description, which centres price over description in the view.
            addView(priceTextView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { topToTop = ConstraintSet.PARENT_ID; startToStart = ConstraintSet.PARENT_ID; endToStart = label.id; bottomToTop = tvDesc.id; verticalChainStyle = ConstraintSet.CHAIN_PACKED; horizontalChainStyle = ConstraintSet.CHAIN_PACKED })
            // Baseline alignment keeps the label on the same text line as the price despite their
            // different text sizes.
            addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { baselineToBaseline = priceTextView.id; startToEnd = priceTextView.id; endToEnd = ConstraintSet.PARENT_ID; horizontalChainStyle = ConstraintSet.CHAIN_PACKED })
            addView(tvDesc, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { startToStart = ConstraintSet.PARENT_ID; endToEnd = ConstraintSet.PARENT_ID; topToBottom = priceTextView.id; bottomToBottom = ConstraintSet.PARENT_ID; verticalChainStyle = ConstraintSet.CHAIN_PACKED })
        }
    }
}

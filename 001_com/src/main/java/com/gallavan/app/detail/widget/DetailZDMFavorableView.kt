/*
 * Shows a recommendation's text in one text view and turns matched phrases into blue,
 * underline-free tappable links. Setting recommend rebuilds the styled text at once: for each
 * entry of its dataMap, every inner pair's value is looked up in the content, and its key is
 * handed to callback when tapped. The constructor styles and attaches the text view. Callback is
 * read only at tap time, so it can be set before or after recommend.
 */
package com.gallavan.app.detail.widget

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.gallavan.app.detail.R
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.view.GWDTextView

class DetailZDMFavorableView : ConstraintLayout {

    /**
     * Setting null makes reload do nothing, so the previously shown text stays on screen.
     */
    var recommend: QWProduct.Recommend? = null
        set(value) {
            field = value
            reload()
        }

    /**
     * Built from the view's context during field initialization, before the constructor body
     * styles and adds it.
     */
    private val tvDesc = GWDTextView(context)

    private fun reload() {
        recommend?.let { recommend ->
            val ssbContent = SpannableString(recommend.content)
            recommend.dataMap?.let { dataMap ->
                dataMap.forEach { (k, v) ->
                    recommend.dataMap?.get(k)?.forEach {  (k, v) ->
                        recommend.content?.let {
                            // indexOf marks only the first occurrence; e.g. content "Buy 2 get 1"
                            // with v "get 1" gives start 6 and end 11.
                            if (it.contains(v)) {
                                val start = it.indexOf(v)
                                val end = start + v.length
                                ssbContent.setSpan(
                                    object : ClickableSpan() {
                                        override fun onClick(widget: View) {
                                            // k here is the inner pair's key, captured per span
                                            // and passed on as the url argument.
                                            callback?.onClickRecommendItemPromo(k)
                                        }

                                        override fun updateDrawState(ds: TextPaint) {
                                            // Keeps the paint's link color and drops the underline
                                            // that ClickableSpan would otherwise draw.
                                            ds.color = ds.linkColor
                                            ds.isUnderlineText = false
                                        }
                                    },
                                    start,
                                    end,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )

                                // #FF3186DC
                                val color = Color.parseColor("#FF3186DC")
                                ssbContent.setSpan(
                                    ForegroundColorSpan(color),
                                    start,
                                    end,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                    }
                }
            }
            // Only assigned when recommend is non-null.
            tvDesc.text = ssbContent
        }
    }

    interface Callback {
        fun onClickRecommendItemPromo(url: String)
    }

    var callback: Callback? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // LinkMovementMethod, set below, is what lets the ClickableSpans from reload receive taps.
        tvDesc.run {
            setTextColor(resources.getColor(R.color.detail_favorable_desc_text_color))
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(
                    com.wg.module_core.R.dimen.qb_px_15
                ).toFloat()
            )

            // 设置点击链接
            movementMethod = LinkMovementMethod.getInstance()
            lineHeight = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_27)
        }

        // Width 0 with start and end constraints makes the text fill the parent's width, and the
        // top and bottom constraints center it vertically.
        addView(tvDesc, LayoutParams(0, LayoutParams.WRAP_CONTENT).apply {
            startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
            topToTop = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
        })

    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)
}

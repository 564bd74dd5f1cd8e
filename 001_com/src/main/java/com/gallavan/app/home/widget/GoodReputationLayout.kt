/*
 * Builds a clickable banner in code: a centered image with an arrow icon over its right side, plus
 * a close button pinned to the right edge. Taps on the image or the arrow are reported through the
 * optional callback as an app store request, and taps on the close button as a close request. show
 * and hide switch between VISIBLE and GONE.
 */
package com.gallavan.app.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import com.gallavan.app.home.R

class GoodReputationLayout : ConstraintLayout {

    /**
     * Initialized after the superclass constructor and before the constructor body runs, so it is
     * ready to be added to the layout there.
     */
    private val iconRight =
        AppCompatImageView(context).apply {
            id = R.id.home_good_reputation_right_icon
            setImageResource(R.mipmap.home_good_reputation_arrow_icon)
        }

    /**
     * Clicks that arrive while this is null are silently dropped.
     */
    var callback: Callback? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        setBackgroundResource(R.drawable.home_good_reputation_layout_background)

        val centerImage = AppCompatImageView(context).apply {
            id = R.id.home_good_reputation_left_icon
            setImageResource(R.mipmap.home_good_reputation_center_image)
        }
        addView(centerImage, ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            startToStart = PARENT_ID
            endToEnd = PARENT_ID
            this.topToTop = PARENT_ID
            this.bottomToBottom = PARENT_ID
        })

        // The arrow is bound to both sides of the center image, so the 0.9 bias leaves 90% of the
        // spare width on its left and places it near the image's right end.
        addView(iconRight, ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            startToStart = centerImage.id
            endToEnd = centerImage.id
            horizontalBias = 0.9f
            this.topToTop = PARENT_ID
            this.bottomToBottom = PARENT_ID
        })

        val closeImage = AppCompatImageView(context).apply {
            setImageResource(R.mipmap.home_good_reputation_close)
        }
        addView(closeImage, ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            endToEnd = PARENT_ID
            this.topToTop = PARENT_ID
            this.bottomToBottom = PARENT_ID
            rightMargin = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_8)
        })
        closeImage.setOnClickListener {
            callback?.onClickGoodReputationClose()
        }

        // 消费点击事件, 不向下传递
        setOnClickListener { }

        centerImage.setOnClickListener {
            callback?.onClickAppStore()
        }
        iconRight.setOnClickListener {
            callback?.onClickAppStore()
        }

    }

    fun show() {
        visibility = VISIBLE
    }

    /**
     * GONE also frees the banner's space in the parent layout, which INVISIBLE would not.
     */
    fun hide() {
        visibility = GONE
    }

    interface Callback {
        fun onClickGoodReputationClose()
        fun onClickAppStore()
    }

}

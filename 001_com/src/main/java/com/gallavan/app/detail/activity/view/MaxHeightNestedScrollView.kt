/*
 * Limits how tall a NestedScrollView can measure. The limit is either a fixed pixel height or a
 * fraction of the display height, both read from the max_height_scrollview attributes. onMeasure
 * swaps the parent's height spec for an AT_MOST spec holding that limit, so content shorter than
 * the limit still wraps.
 */
package com.gallavan.app.detail.activity.view

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.widget.NestedScrollView
import com.gallavan.app.detail.R

class MaxHeightNestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): NestedScrollView(context, attrs, defStyleAttr) {
    /**
     * Stays at -1 when no attributes are supplied, which turns off the percentage limit.
     */
    private var maxHeightPercent: Float = -1.0f
    private var maxHeightPx: Int = 0
    init {
        attrs?.let {
            val typeArray = context.obtainStyledAttributes(it, R.styleable.max_height_scrollview)
            // When attributes are present but maxHeightPercent is not set, 0.5 is used, so half
            // the display height becomes the default limit.
            maxHeightPercent = typeArray.getFloat(R.styleable.max_height_scrollview_maxHeightPercent, 0.5f)
            maxHeightPx = typeArray.getDimensionPixelSize((R.styleable.max_height_scrollview_maxHeight), 0)
            typeArray.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heighMeasureSpec = when {
            // A positive pixel height takes priority over the percentage. In both limiting
            // branches the parent's own height spec is ignored.
            maxHeightPx > 0 -> MeasureSpec.makeMeasureSpec(maxHeightPx, MeasureSpec.AT_MOST)
            maxHeightPercent > 0 -> {
                try {
                    (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                        .let {
                            val dm = DisplayMetrics()
                            it.defaultDisplay.getMetrics(dm)
                            // Worked example: a display 2000px tall with 0.5 gives an AT_MOST spec
                            // of 1000px.
                            val mSpec = dm.heightPixels * maxHeightPercent
                            MeasureSpec.makeMeasureSpec(mSpec.toInt(), MeasureSpec.AT_MOST)
                        }
                }catch (e: Exception) {
                    e.printStackTrace()
                    // If the display metrics cannot be read, measuring falls back to the parent's
                    // original spec, with no limit applied.
                    heightMeasureSpec
                }
            }
            else -> heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, heighMeasureSpec)
    }
}

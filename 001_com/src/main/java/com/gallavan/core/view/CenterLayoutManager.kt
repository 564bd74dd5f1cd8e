/*
 * Provides a LinearLayoutManager whose smooth scrolls bring the target item to the middle of the
 * list rather than merely into view. smoothScrollToPosition builds a CenterSmoothScroller, which
 * computes the centring offset and uses a slower scroll speed. The request is skipped when the
 * position equals the last one requested. The manager also reserves extra layout space, and it
 * passes focus search to the superclass only when the focused item is the last fully visible one.
 */
package com.gallavan.core.view

import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class CenterLayoutManager : LinearLayoutManager {
    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)

    /**
     * Last position passed to smoothScrollToPosition, starting at 0. A repeated request for the
     * same position starts no scroll, and neither does an initial request for 0.
     */
    private var lastPostion = 0
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        if (lastPostion != position) {
            lastPostion = position
            val smoothScroller = CenterSmoothScroller(recyclerView.context)
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        }
    }

    /**
     * Only delegates to the superclass.
     */
    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        super.calculateExtraLayoutSpace(state, extraLayoutSpace)
    }

    /**
     * Requests a fixed 100 pixels of extra layout space whatever the state.
     */
    override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
        return 100
    }

    private class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        private val TAG = "CenterLayoutManager"

        /**
         * Returns the dx that puts the child's centre, margins included, at the centre of the
         * padded width; snapPreference is ignored. For example, padding 0 and width 1080 give a
         * centre of 540, and a child spanning 100..300 gives 540 - 200 = 340. Returns 0 when not
         * scrolling horizontally.
         */
        override fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int {
            val layoutManager = layoutManager
            if (layoutManager == null || !layoutManager.canScrollHorizontally()) {
                return 0
            }

            val params = view.layoutParams as RecyclerView.LayoutParams
            val left = view.left - params.leftMargin
            val right = view.right + params.rightMargin


            //获取layoutManager的起始 - 结束位置
            val start = layoutManager.paddingLeft
            val end = layoutManager.width - layoutManager.paddingRight

            //计算几何中心
            val childCenter = start + (end - start) / 2

            //获取child的几何中心
            val viewCenter = left + (right - left) / 2
            val distance = childCenter - viewCenter
            Log.d(
                TAG,
                "calculateDxToMakeVisible: $distance"
            )
            return distance
        }


        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // This is milliseconds per pixel: at densityDpi 480 it is 0.375 ms, so a 1000 pixel
            // scroll takes about 375 ms.
            return 180 / displayMetrics.densityDpi.toFloat()
        }
    }

    override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
        // Returns null, leaving focus search to the normal path, unless the focused item is the
        // last completely visible one; only then does the superclass get the call.
        if (getPosition(focused) != findLastCompletelyVisibleItemPosition()) {
            return null
        }
        return super.onInterceptFocusSearch(focused, direction)
    }
}

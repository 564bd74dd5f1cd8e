/*
 * Starts a smooth scroll of the given layout manager to a target position. The item's top snaps to
 * the top of the list and is then shifted by a pixel offset, optionally at a faster speed. The
 * local scroller class captures isFast and offset from the call, and a null layout manager means
 * nothing happens.
 */
package com.gallavan.core.util

import android.content.Context
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

object RecyclerViewUtil {

    /**
     * 带偏移量矫正滑动
     * @param context 上下文环境
     * @param scrollToPosition 目标位置
     * @param offset 偏移量
     */
    @JvmStatic
    fun scrollPositionOffset(context: Context, scrollToPosition: Int, offset: Int, isFast: Boolean = false, layoutManager: RecyclerView.LayoutManager?) {

        class CenterSmoothScroller(context: Context): LinearSmoothScroller(context) {

            /**
             * Only the vertical snap is forced to start; horizontal lists keep the default
             * preference, so the offset is applied only when that preference is SNAP_TO_START.
             */
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }

            /**
             * The library default is 25 ms per inch, so 1/densityDpi makes the fast mode 25 times
             * quicker.
             */
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                if (isFast) { // 快速滚动
                    return 1f / displayMetrics.densityDpi
                }
                return super.calculateSpeedPerPixel(displayMetrics)
            }

            /**
             * For SNAP_TO_START the base result is boxStart minus viewStart. With the item at 300
             * px, the box at 0 and an offset of 50, -300 becomes -250, leaving the item 50 px
             * below the top.
             */
            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
                val dtToFit = super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference)
                if (snapPreference == SNAP_TO_START) {
                    return dtToFit + offset;
                }
                return dtToFit
            }
        }
        val smoothScroller: RecyclerView.SmoothScroller = CenterSmoothScroller(context)
        smoothScroller.targetPosition = scrollToPosition;
        layoutManager?.startSmoothScroll(smoothScroller);
    }

}

/*
 * Orders products by a numeric value taken from each product's sort map under the filter's
 * keyPath. A filter value of "-1" puts larger values first and "1" puts smaller values first. Any
 * other value, or a null filter, makes every pair compare equal, which leaves the order unchanged.
 */
package com.gallavan.app.detail.activity.vm

import com.gallavan.app.enty.QWProduct
import com.gallavan.core.model.FilterItem
import com.gallavan.core.util.GWDHelper

/**
 * 同款/相似商品升序降序排序比较器
 */
class SameSimilarComparator(private val sortFilter: FilterItem?) : Comparator<QWProduct> {
    /**
     * Returns a positive number when p1's value is larger, so larger values come first. Missing
     * values, or values of different types, compare equal.
     */
    private fun desc(p0: QWProduct, p1: QWProduct): Int {
        sortFilter?.let {
            val value0: Any? = p0.sort?.get(it.keyPath)
            val value1: Any? = p1.sort?.get(it.keyPath)

            if (value0 == null || value1 == null) {
                return 0
            }
            if (value0 is Double && value1 is Double) {
                // Only the sign of GWDHelper.subtract is used, and a null result counts as equal.
                val result = GWDHelper.subtract(value1, value0) ?: 0.0
                return when {
                    result == 0.0 -> 0
                    result > 0 -> 1
                    else -> -1
                }
            } else if (value0 is Int && value1 is Int) {
                // Example: p0 = 5 and p1 = 8 give 8 - 5 = 3, which is positive, so p1 comes before
                // p0.
                return value1.toInt() - value0.toInt()
            } else if (value0 is Long && value1 is Long) {
                val result = GWDHelper.subtract(value1, value0) ?: 0L
                return when {
                    result == 0L -> 0
                    result > 0 -> 1
                    else -> -1
                }
            }
        }
        return 0
    }

    override fun compare(p0: QWProduct, p1: QWProduct): Int {
        if (sortFilter == null) return 0
        return if (sortFilter.value == "-1") {
            desc(p0, p1)
        } else if (sortFilter.value == "1") {
            -desc(p0, p1)
        } else {
            0
        }
    }
}

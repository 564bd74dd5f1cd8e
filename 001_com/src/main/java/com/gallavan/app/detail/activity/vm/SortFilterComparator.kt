/*
 * Orders QWProduct items by one numeric entry in each item's sort map, picked by the filter's
 * keyPath, with the filter's value choosing the direction. compare reads the direction and
 * delegates to compareBySortValue, which gives the larger-first order; the other direction is its
 * negation. A null filter or another value makes every pair equal, so a stable sort keeps the
 * input order.
 */
package com.gallavan.app.detail.activity.vm

import com.gallavan.app.enty.QWProduct
import com.gallavan.core.model.FilterItem
import com.gallavan.core.util.GWDHelper
import java.util.Comparator

class SortFilterComparator(private val filter: FilterItem?) : Comparator<QWProduct> {

    private fun compareBySortValue(s: QWProduct, s1: QWProduct): Int {
        val filter = filter ?: return 0
        var result = 0
        val value1 = s.sort?.get(filter.keyPath)
        val value2 = s1.sort?.get(filter.keyPath)

        // A missing sort map, a missing key or mismatched number types leave the result at 0, so
        // the pair counts as equal.
        if (value1 != null && value2 != null) {
            if (value1 is Double && value2 is Double) {
                val gap = GWDHelper.subtract(value2, value1.toDouble())
                val g = gap ?: 0.0
                result = if (g == 0.0) 0 else if (g > 0.0) 1 else -1
            } else if (value1 is Int && value2 is Int) {
                // Example: s holds 3 and s1 holds 5, giving 2, so s sorts after s1 and larger
                // values come first.
                result = value2 - value1
            } else if (value1 is Long && value2 is Long) {
                val gap = GWDHelper.subtract(value2, value1.toLong())
                val g = gap ?: 0L
                result = if (g == 0L) 0 else if (g > 0L) 1 else -1
            }
        }

        return result
    }

    override fun compare(p0: QWProduct, p1: QWProduct): Int {
        val filter = filter ?: return 0

        if (filter.value == "-1") {
            return compareBySortValue(p0, p1)
        }

        if (filter.value == "1") {
            return -compareBySortValue(p0, p1)
        }

        return 0
    }
}

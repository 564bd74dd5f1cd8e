/*
 * Sorts nullable products by minPriceOfList, ordering them by the sign of the GWDHelper.subtract
 * result; a zero result falls through to an optional check on the second product.
 */
package com.gallavan.app.detail.activity.vm

import com.gallavan.app.enty.Product
import com.gallavan.core.util.GWDHelper

import java.util.Comparator

class ComparatorOfProductPrice(val jdPriority: Boolean = false, val selfPriority: Boolean = false):  Comparator<Product?> {

    override fun compare(o1: Product?, o2: Product?): Int {
        // A null result ends the comparison as a tie, so that pair keeps no price order.
        val subtract = GWDHelper.subtract(o1?.minPriceOfList, o2?.minPriceOfList) ?: return 0
        if (subtract > 0.0) {
            return 1
        } else if (subtract < 0.0) {
            return -1
        }
        // jdPriority is checked first, so when both flags are true the isSelf check never runs.
        if (jdPriority) {
            if (o2?.market?.isJD == true) {
                return -1
            }
        } else if (selfPriority) {
            if (o2?.isSelf == true) {
                return -1
            }
        }
        return 0
    }
}

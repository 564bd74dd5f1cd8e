/*
 * Holds one list row, either a product or a key filter; each flag is true only when its item
 * exists and hasChilds() returns true.
 */
package com.gallavan.app.coupon

import com.gallavan.app.enty.TaoCouponProduct
import com.gallavan.core.model.FilterItem

class TaoCouponData {
    var product: TaoCouponProduct? = null
    var key: FilterItem? = null
    var preference: FilterItem? = null

    val isPreference: Boolean
        get() {
            return preference?.hasChilds() ?: false
        }

    val isKey: Boolean
        get() {
            return key?.hasChilds() ?: false
        }
}

/*
 * Models a price-reminder option with a nullable price and symbol and a selection flag; its
 * display value is formatted only for a positive price.
 */
package com.gallavan.app.user.collect.model

import com.gallavan.core.util.GWDHelper

open class Reminder {
    var price: Double? = null
    var key: String? = null
    var name: String? = null
    val value: String?
        get() {
            // A null price or a price of 0.0 or below gives null, so no label is produced.
            return if (price == null)
                null
            else {
                if (price!! <= 0)
                    null
                else
                    GWDHelper.formatPriceNum(price, symbol + "0.##", false)

            }
        }
    var symbol: String? = null

    var isChecked = false
    constructor(price: Double?, symbol: String?) {
        this.price = price
        this.symbol = symbol
    }

    constructor() : this(null, null)
}

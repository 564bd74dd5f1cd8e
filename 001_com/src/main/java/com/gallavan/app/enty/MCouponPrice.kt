/*
 * Holds an optional buy count and price, both null by default.
 */
package com.gallavan.app.enty

data class MCouponPrice(val buyCount: Int? = null,
                        val price: Double? = null)

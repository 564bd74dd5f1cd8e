package com.gallavan.app.detail.activity.view

/**
 * The tabs of the same/similar product list of the link detail: the same product in other shops,
 * and better (cheaper) offers.
 */
object TabType {
    @JvmStatic
    fun sameType(): Int = 0

    @JvmStatic
    fun betterType(): Int = 1
}

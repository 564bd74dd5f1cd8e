package com.gallavan.app.detail.compose

// Worth-label overlap check: reports whether the coupon price reaches into the space
// the worth label takes at the right end of the price area.

fun hasWorthLabelOverlap(
    priceAreaWidth: Int,
    worthLabelWidth: Int,
    mCouponPriceRight: Int,
): Boolean {
    // Any non-positive size counts as no overlap.
    if (priceAreaWidth <= 0 || worthLabelWidth <= 0 || mCouponPriceRight <= 0) return false
    // Label starts at width minus label width: 300 and 80 overlap past 220.
    return mCouponPriceRight > priceAreaWidth - worthLabelWidth
}

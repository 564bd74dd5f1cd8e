/*
 * Bundles optional callbacks for price history events; each defaults to null, so callers supply
 * only needed handlers and invokers must null-check.
 */
package com.gallavan.app.detail.compose

import com.gallavan.core.view.chartnew.compose.ChartGestureEvent

data class PriceHistoryActions(
    val onExpand: ((Int) -> Unit)? = null,
    val onClickForecast: (() -> Unit)? = null,
    val onClickImageSame: (() -> Unit)? = null,
    val onClickLowerSame: (() -> Unit)? = null,
    val onPeriodChanged: ((Int) -> Unit)? = null,
    val onPromoLineVisibilityChanged: ((Boolean) -> Unit)? = null,
    val onGestureChanged: ((ChartGestureEvent) -> Unit)? = null,
)

/*
 * Holds all the data one price-history period draws: axes, optional page and promo lines, markers,
 * price tags, per-day promotion lookups and tips.
 */
package com.gallavan.app.detail.compose

import com.gallavan.core.view.chartnew.compose.ChartAxis
import com.gallavan.core.view.chartnew.compose.ChartLine
import com.gallavan.core.view.chartnew.compose.ChartMarker

/**
 * Either line may be null, and a promotionsByDay lookup may return no entry.
 */
data class PriceHistoryPeriodUiState(
    val period: Int,
    val periodName: String,
    val trend: PriceTrendUiState,
    val trendLabel: String,
    val xAxis: ChartAxis,
    val yAxis: ChartAxis,
    val pageLine: ChartLine?,
    val promoLine: ChartLine?,
    val baseMarkers: List<ChartMarker>,
    val promoMinimumMarker: ChartMarker?,
    val priceTags: List<PriceHistoryPriceTagUiState>,
    val promotionsByDay: Map<String, PriceHistoryTouchDayUiState>,
    val analysisTipSingle: String?,
    val analysisTipMultiple: String?
)

/*
 * Holds immutable state for a price history view: periods, the index selected first, currency
 * symbol, analysis mode and feature flags, all defaulted so an empty state needs no arguments.
 */
package com.gallavan.app.detail.compose

import com.gallavan.core.util.GWDHelper

data class PriceHistoriesUIState(
    val periods: List<PriceHistoryPeriodUiState> = emptyList(),
    val defaultSelectedIndex: Int = 0,
    val currencySymbol: String = GWDHelper.rmbSymbol(),
    val marketId: Int? = null,
    val analysisMode: PriceHistoryAnalysisMode = PriceHistoryAnalysisMode.FORECAST,
    val showForecastShortcut: Boolean = false,
    val lowerSamePrice: String? = null,
    val showDefaultAnalysis: Boolean = true,
    val imageSameEnabled: Boolean = false,
) {
    /**
     * True whenever there are no periods, whatever the other fields hold.
     */
    val isEmpty: Boolean get() = periods.isEmpty()
}

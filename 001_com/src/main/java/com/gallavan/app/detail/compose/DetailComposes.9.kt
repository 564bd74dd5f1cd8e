/*
 * Holds the UI state for a price-history chart: promotion details for one day, the content of the
 * touch tooltip, and a per-period summary with chart lines and lowest points. The period state
 * derives its caption, point count and trend value from its stored fields on each access.
 */
package com.gallavan.app.detail.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gallavan.core.util.DateUtils
import com.gallavan.core.view.chartnew.compose.ChartLine
import com.gallavan.core.view.chartnew.compose.ChartPoint
import com.gallavan.core.view.chartnew.compose.DetailLineChartDefaults

data class PricePromotionUiState(
    val dateText: String,
    val originalPrice: Double?,
    val price: Double?,
    val discountText: String?,
    val discountDetail: String?,
    val promos: List<DetailPromotionRuleUiState>,
    val currency: String,
)

data class PriceHistoryTouchContent(
    val dateText: String,
    val originalPriceText: String,
    val originalPrice: Double?,
    val topPromo: PricePromotionUiState?,
    val bottomPromo: PricePromotionUiState?,
    val currencySymbol: String,
)

/**
 * Either slot may be null when that kind of promotion state is absent for the day.
 */
data class PriceHistoryTouchDayUiState(
    val single: PricePromotionUiState?,
    val multiple: PricePromotionUiState?,
)

data class PriceHistoryPeriodUiState(
    val key: String,
    val title: String,
    val lowestPrice: Double?,
    val lowestDateText: String,
    val averagePrice: Double?,
    val averageDeltaText: String,
    val averageHintText: String,
    val pageLine: ChartLine?,
    val promoLine: ChartLine?,
    val pageLowestPoint: ChartPoint?,
    val promoLowestPoint: ChartPoint?,
    val deltaText: String,
    val priceDeltaText: String,
    val pageDeltaText: String,
    val promoDeltaText: String,
    val promotionsByDay: Map<String, PriceHistoryTouchDayUiState>,
    val currencySymbol: String,
    val showPageLine: Boolean = true,
    val showPromoLine: Boolean = false,
) {
    /**
     * Both values are non-null Strings, so the list always holds averageHintText followed by
     * deltaText.
     */
    val inlineRows: List<String>
        get() = listOfNotNull(averageHintText, deltaText)

    /**
     * The label is "最低" joined with the period key, with the price shown to two decimals and
     * showZero turned off.
     */
    val mobileLowestCaption: String
        get() = formatPriceColonSegment(
            leftText = "最低$key",
            value = lowestPrice,
            currencySymbol = currencySymbol,
            decimals = 2,
            showZero = false,
        )

    /**
     * A non-null pageLine decides the count even when it is empty. For example, with pageLine null
     * and a promoLine of 30 points, the count is 30; with neither line present, it is 0.
     */
    val totalPointCount: Int
        get() = pageLine?.points?.size ?: promoLine?.points?.size ?: 0

    val hasAverageSeries: Boolean
        get() = averagePrice != null

    /**
     * This is parsed again from averageDeltaText on every read and may be null.
     */
    val averageTrendValue: Double?
        get() = averageDeltaText.parsePriceUiFromTrendDelta()
}

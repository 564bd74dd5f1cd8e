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

data class DetailPromotionRuleUiState(
    val conditionText: String,
    val messageText: String,
)

data class PricePromotionUiState(
    val dateText: String,
    val originalPrice: Double?,
    val price: Double?,
    val discountText: String?,
    val discountDetail: String?,
    val promos: List<DetailPromotionRuleUiState>,
    val currency: String,
)

data class PriceHistoryPoint(
    val xValue: Double,
    val price: Double,
    val originalPrice: Double?,
    val promo: Double?,
    val timeLabel: String,
    val promos: List<DetailPromotionRuleUiState>,
    val currencySymbol: String,
)

data class PriceHistoryRangeUiState(
    val startMillis: Long,
    val endMillis: Long,
    val label: String,
)

data class PriceHistoryTouchContent(
    val dateText: String,
    val originalPriceText: String,
    val originalPrice: Double?,
    val topPromo: PricePromotionUiState?,
    val bottomPromo: PricePromotionUiState?,
    val currencySymbol: String,
)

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
    val inlineRows: List<String>
        get() = listOfNotNull(averageHintText, deltaText)

    val mobileLowestCaption: String
        get() = formatPriceColonSegment(
            leftText = "最低$key",
            value = lowestPrice,
            currencySymbol = currencySymbol,
            decimals = 2,
            showZero = false,
        )

    // Prefers the page line's count, falls back to the promo line, and is 0 when neither is
    // present.
    val totalPointCount: Int
        get() = pageLine?.points?.size ?: promoLine?.points?.size ?: 0

    val hasAverageSeries: Boolean
        get() = averagePrice != null

    val averageTrendValue: Double?
        get() = averageDeltaText.parsePriceUiFromTrendDelta()
}

data class PriceHistoryBadgeUiState(
    val text: String,
    val foregroundColor: Color,
    val backgroundColor: Color,
)

data class PriceHistorySectionUiState(
    val title: String,
    val trendText: String,
    val trendColor: Color,
    val badge: PriceHistoryBadgeUiState?,
    val showDivider: Boolean,
    val unavailableText: String,
    val currentPageCaption: String,
    val currentPromoCaption: String,
    val periods: List<PriceHistoryPeriodUiState>,
    val marketId: Int?,
)

data class PriceHistoryChartColors(
    val pagePrice: Color,
    val promoPrice: Color,
)

private data class PricePromotionCopy(
    val discountRawText: String?,
    val promos: List<DetailPromotionRuleUiState>,
)

private data class PriceHistorySeriesKeySet(
    val pageSeriesKey: String,
    val promoSeriesKey: String,
)

private data class PriceHistoryChartLegendItem(
    val label: String,
    val checked: Boolean,
    val color: Color,
    val onClick: () -> Unit,
)

@Composable
private fun LegendItem(
    color: Color,
    text: String,
    enabled: Boolean,
    modifier: Modifier = Modifier,
) {
    /**
     * The 10x1dp swatch draws the series color. Only the text turns grey when disabled.
     */
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .width(10.dp)
                .height(1.dp)
                .background(color)
        )
        Text(
            modifier = Modifier.padding(start = 5.dp),
            text = text,
            color = if (enabled) Color(0xFF6F6F70) else Color(0xFFC7C7C7),
            fontSize = 11.sp,
        )
    }
}

/**
 * Returns the last point at or before xValue, or the first point when xValue lies before every
 * point; a null or empty line gives null.
 */
private fun resolveTouchContentPointAt(line: ChartLine?, xValue: Double): ChartPoint? {
    val points = line?.points.orEmpty()
    return points.lastOrNull { point -> point.x <= xValue } ?: points.firstOrNull()
}

private fun resolveTouchContent(
    period: PriceHistoryPeriodUiState,
    xValue: Double,
    includePromoLine: Boolean,
    marketId: Int?,
    currencySymbol: String,
): PriceHistoryTouchContent {
    val pagePoint = resolveTouchContentPointAt(period.pageLine, xValue)
    val promoPoint = resolveTouchContentPointAt(period.promoLine, xValue)
    // Point x is in seconds, so it is scaled to milliseconds before formatting (86400.0 becomes
    // 86400000); promotionsByDay is keyed by that "yyyy-MM-dd" text.
    val pageDay = pagePoint?.let { point ->
        period.promotionsByDay[DateUtils.dateFormat(
            (point.x * 1000L).toLong(),
            "yyyy-MM-dd"
        )]
    }
    val promoDay = promoPoint?.let { point ->
        period.promotionsByDay[DateUtils.dateFormat(
            (point.x * 1000L).toLong(),
            "yyyy-MM-dd"
        )]
    }
    val pageSingle = pageDay?.single
    // Uses the day's recorded original price when there is one, otherwise the page line's y at
    // that point.
    val originalPrice = pageSingle?.originalPrice ?: pagePoint?.y
    // Promotions priced the same as the page price are not shown
    val pageInfo = if (pageSingle?.price != null && originalPrice != null && pricesEqual(pageSingle.price, originalPrice)) {
        null
    } else {
        pageSingle
    }
    val promoInfo = promoDay?.multiple
    // promoInfo is non-null only when promoPoint was found, so promoPoint is set here. The day's
    // stored price is replaced by the promo line's y value.
    val promoPrice = if (includePromoLine && promoInfo != null) {
        promoInfo.copy(price = promoPoint!!.y)
    } else {
        null
    }
    // The bottom promotion is dropped when it matches the original price or the top promotion's
    // price, so the same number is not shown twice.
    val filteredPromoInfo = if (
        promoPrice?.price != null &&
        originalPrice != null &&
        pricesEqual(promoPrice.price, originalPrice)
    ) {
        null
    } else if (promoPrice?.price != null && pageInfo?.price != null && pricesEqual(promoPrice.price, pageInfo.price)) {
        null
    } else {
        promoPrice
    }
    // With no promotion row left, the one original price stands for both prices, hence the
    // combined label.
    val topDisplayMode = pageInfo != null || filteredPromoInfo != null
    return PriceHistoryTouchContent(
        dateText = DateUtils.dateFormat((xValue * 1000L).toLong(), "yyyy-MM-dd"),
        originalPriceText = if (marketId == 123 || marketId == 83) {
            "页面价"
        } else if (topDisplayMode) {
            "页面价"
        } else {
            "到手价/页面价"
        },
        originalPrice = originalPrice,
        topPromo = pageInfo,
        bottomPromo = filteredPromoInfo,
        currencySymbol = currencySymbol,

        )
}

/**
 * Compares the displayed text, so differences finer than the formatted precision count as equal.
 */
private fun pricesEqual(left: Double, right: Double): Boolean {
    return DetailLineChartDefaults.formatPrice(left) == DetailLineChartDefaults.formatPrice(right)
}

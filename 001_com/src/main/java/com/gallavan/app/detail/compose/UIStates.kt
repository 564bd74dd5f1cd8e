/*
 * Turns product entities into immutable UI state values for a product detail screen: header info
 * for URL and search results, the bottom bar, promo prices and price-history charts. Price history
 * flows from toPriceHistoriesUIState into the private toPeriodUiState, which builds each period's
 * chart lines, axes, markers, per-day promotions and price tags. Later, once same-product results
 * arrive, withSamesState and withSameProducts pick the analysis mode from flags already stored in
 * the state. Every function returns a new value built or copied from its inputs and leaves the
 * receiver unchanged.
 */
package com.gallavan.app.detail.compose

import androidx.compose.ui.graphics.Color
import com.gallavan.app.enty.PriceAnalysis
import com.gallavan.app.enty.PriceHistory
import com.gallavan.app.enty.PriceTrend
import com.gallavan.app.enty.PriceTrendManager
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.PromoHistory
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.util.DateUtils
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.view.chartnew.compose.ChartAxis
import com.gallavan.core.view.chartnew.compose.ChartLine
import com.gallavan.core.view.chartnew.compose.ChartMarker
import com.gallavan.core.view.chartnew.compose.ChartPoint
import kotlin.math.ceil
import kotlin.math.floor

/**
 * The price falls back to originalPrice when price is null, and desc is filled only when the
 * product is a QWProduct.
 */
fun Product.toUrlProductInfoUIState(skuName: String? = null): UrlProductInfoUIState {
    return UrlProductInfoUIState(
        product = this,
        imageUrl = this.imageUrl,
        title = this.title,
        price = this.price ?: this.originalPrice,
        market = this.market,
        showSameImage = this.isSearchImageSwitch,
        desc = (this as? QWProduct)?.saleOrReviewCount,
        skus = this.skus,
        skuName = skuName,
    )
}

fun QWProduct.toSearchProductInfoUIState(skuName: String? = null): SearchProductInfoUIState {
    return SearchProductInfoUIState(
        product = this,
        imageUrls = mutableListOf<String>().apply {
            // Inside apply, this is the new list, so the product is reached through the labelled
            // receiver. The list always holds at least one entry: the product's images, or else
            // its single imageUrl, which becomes an empty string when null.
            val imageUrls = this@toSearchProductInfoUIState.imageUrls.orEmpty()
            if (imageUrls.isNotEmpty()) {
                addAll(imageUrls)
            } else {
                add(this@toSearchProductInfoUIState.imageUrl.orEmpty())
            }
        },
        showSameImage = this.isSearchImageSwitch,
        isWorth = this.isPriceProtected,
        market = this.market,
        promoPrice = this.promoPlans?.firstOrNull()?.currentPrice
            ?: this.promotionPrice,
        afterPrice = this.afterCouponPrice,
        orgPrice = this.promoPlans?.firstOrNull()?.originPrice
            ?: this.originalPrice
            ?: this.price,
        coupon = this.coupon,
        MCouponPrice = this.mCouponPrice,
        rebate = this.rebate,
        skus = this.skus,
        skuName = skuName,
    )
}

/**
 * Routing the list through withSameProducts recomputes analysisMode and lowerSamePrice for the
 * same-product results.
 */
fun CommonUIState.withSamesState(samesState: SameSimilarsUIState): CommonUIState {
    return copy(
        priceHistories = priceHistories.withSameProducts(samesState.list),
        bottomState = bottomState.copy(
            lowerProduct = samesState.lowerSame,
        )
    )
}

fun Product.toBottomUIState(): DetailBottomUIState {
    return DetailBottomUIState(
        product = this,
        collectPrice = this.notify?.threshold,
        isCollected = this.isCollected
    )
}

/**
 * A null product resets to defaults. The same id and from keep this state's collectPrice and
 * isCollected and swap only the product. Any other product rebuilds the state from the product's
 * own notify threshold and collected flag.
 */
fun DetailBottomUIState.withProduct(product: Product?): DetailBottomUIState {
    return if (product == null) {
        DetailBottomUIState()
    } else if (this.product?.id == product.id && this.product.from == product.from) {
        copy(product = product)
    } else {
        product.toBottomUIState()
    }
}

/**
 * Prices prefer the first promo plan and fall back to the product's own fields. promos is empty
 * when there is no plan.
 */
fun Product.toPromoPriceUiState(): PromoPriceUiState {
    return PromoPriceUiState(
        siteId = this.siteId,
        promotionPrice = this.promoPlans?.firstOrNull()?.currentPrice
            ?: this.promotionPrice,
        afterCouponPrice = this.afterCouponPriceKaKaKu,
        pagePrice = this.promoPlans?.firstOrNull()?.originPrice
            ?: this.originalPrice
            ?: this.price,
        isPriceProtected = this.isPriceProtected,
        promoPlans = this.promoPlans,
        promos = this.promoPlans?.firstOrNull()?.promoLists ?: emptyList(),
        coupon = this.coupon,
        rebate = this.rebate,
        mCouponPrice = this.mCouponPrice,
    )
}

fun Product.toPriceHistoriesUIState(): PriceHistoriesUIState {
    val histories = this.priceHistorys.orEmpty()
    val analysis = this.priceAnalysis
    // With no history, no periods are built. showDefaultAnalysis is hidden only by an explicit
    // false from showDefaultTip, so a missing analysis still shows it.
    if (histories.isEmpty()) {
        return PriceHistoriesUIState(
            marketId = this.market?.id,
            showForecastShortcut = this.isAiAnalysis,
            showDefaultAnalysis = analysis?.showDefaultTip != false,
            imageSameEnabled = this.isSearchImageSwitch,
        )
    }

    val promoHistories = this.promoPriceHistories.orEmpty()
    val symbol = GWDHelper.getSymbol(this.siteId)
    // Promo histories are paired with page histories by position. Each built period keeps its
    // source index because periods that return null are dropped.
    val periods = histories.mapIndexedNotNull { index, thisPeriod ->
        val promoPeriod = promoHistories.getOrNull(index)
        toPeriodUiState(
            thisPrice = thisPeriod,
            promoHistory = promoPeriod,
            promoEvents = this.promoHistories.orEmpty(),
            analysis = analysis,
            fallbackTrend = this.priceTrend,
            symbol = symbol,
        )?.let { index to it }
    }
    // Position of the default period among the periods that could be built
    val selectedIndex = if (periods.isNotEmpty()) {
        // Example: histories 0 to 3, where period 1 yields null and the default is 2. The kept
        // pairs have sources 0, 2 and 3, so the selected position is 1. If the default source was
        // dropped or is out of range, the raw number is clamped to the kept positions, so 7 with
        // three periods gives 2.
        periods.indexOfFirst { it.first == indexOfPriceHistoryShowDefault }.takeIf { it >= 0 }
            ?: indexOfPriceHistoryShowDefault.coerceIn(periods.indices)
    } else {
        0
    }

    return PriceHistoriesUIState(
        periods = periods.map { it.second },
        defaultSelectedIndex = selectedIndex,
        currencySymbol = symbol,
        marketId = this.market?.id,
        showForecastShortcut = this.isAiAnalysis,
        showDefaultAnalysis = analysis?.showDefaultTip != false,
        imageSameEnabled = isSearchImageSwitch,
    )

}

/**
 * Order matters: showDefaultAnalysis wins, then a cheaper same product, then image search, and
 * FORECAST is the last resort. The lower price uses minPriceOfList, or else minPrice, and an empty
 * formatted string becomes null.
 */
fun PriceHistoriesUIState.withSameProducts(products: List<QWProduct>?): PriceHistoriesUIState {
    val lower = products.orEmpty().firstOrNull { t -> t.isBetlower }
    return copy(
        analysisMode = when {
            showDefaultAnalysis -> PriceHistoryAnalysisMode.FORECAST
            lower != null -> PriceHistoryAnalysisMode.LOWER_SAME
            imageSameEnabled -> PriceHistoryAnalysisMode.IMAGE_SAME
            else -> PriceHistoryAnalysisMode.FORECAST
        },
        lowerSamePrice = lower?.let { GWDHelper.getPrice(it.siteId, it.minPriceOfList ?: it.minPrice) }
            ?.ifEmpty { null },
    )
}

/**
 * Returns null when neither line has a usable point, and the caller then drops that period.
 */
private fun toPeriodUiState(
    thisPrice: PriceHistory,
    promoHistory: PriceHistory?,
    promoEvents: List<PromoHistory>,
    analysis: PriceAnalysis?,
    fallbackTrend: PriceTrend?,
    symbol: String,
): PriceHistoryPeriodUiState? {
    // Points with NaN or infinite coordinates are skipped, so the min, max and axis arithmetic
    // below stays finite.
    val thisChartPoints = thisPrice.points.orEmpty().mapNotNull { point ->
        point.point?.let {
            if (it.x.isFinite() && it.y.isFinite()) ChartPoint(it.x.toDouble(), it.y.toDouble()) else null
        }
    }
    val promoChartPoints = promoHistory?.points.orEmpty().mapNotNull { point ->
        point.point?.let {
            if (it.x.isFinite() && it.y.isFinite()) ChartPoint(it.x.toDouble(), it.y.toDouble()) else null
        }
    }
    if (thisChartPoints.isEmpty() && promoChartPoints.isEmpty()) return null

    // Extremes prefer the server's finite min and max and otherwise come from the points. They are
    // null when the page line is empty, which later disables the base markers.
    val minPrice = if (thisChartPoints.isEmpty()) null
        else thisPrice.minPrice?.takeIf { it.isFinite() } ?: thisChartPoints.minOf { it.y }
    val maxPrice = if (thisChartPoints.isEmpty()) null
        else thisPrice.maxPrice?.takeIf { it.isFinite() } ?: thisChartPoints.maxOf { it.y }
    val promoMinPrice = if (promoChartPoints.isEmpty()) null
        else promoHistory?.minPrice?.takeIf { it.isFinite() } ?: promoChartPoints.minOf { it.y }
    val promoMaxPrice = if (promoChartPoints.isEmpty()) null
        else promoHistory?.maxPrice?.takeIf { it.isFinite() } ?: promoChartPoints.maxOf { it.y }
    // These are x positions for the markers: the server's time of the low or high, else the x of
    // the lowest or highest point.
    val bestPriceValue = thisPrice.minPriceTime?.toDouble()?.takeIf { it.isFinite() } ?: thisChartPoints.minByOrNull { it.y }?.x
    val maxPriceValue = thisPrice.maxPriceTime?.toDouble()?.takeIf { it.isFinite() } ?: thisChartPoints.maxByOrNull { it.y }?.x
    val promoBestPriceValue = promoHistory?.minPriceTime?.toDouble()?.takeIf { it.isFinite() }
        ?: promoChartPoints.minByOrNull { it.y }?.x
        ?: promoChartPoints.firstOrNull()?.x

    // The x range spans both lines. The y range starts from all points, is replaced by the page
    // extremes, then widens only for positive promo prices beyond them.
    val dataXValues = thisChartPoints + promoChartPoints
    val minX = dataXValues.minOf { it.x }
    val maxX = dataXValues.maxOf { it.x }
    var chartMinPrice = dataXValues.minOf { it.y }
    var chartMaxPrice = dataXValues.maxOf { it.y }
    minPrice?.let { chartMinPrice = it }
    maxPrice?.let { chartMaxPrice = it }
    promoMaxPrice?.takeIf { it > 0 && it > chartMaxPrice }?.let { chartMaxPrice = it }
    promoMinPrice?.takeIf { it > 0 && it < chartMinPrice }?.let { chartMinPrice = it }
    // Example: a min of 100 and a max of 200 pad to 90 and 220. The step is ceil(130/5)=26, the
    // axis runs 90 to 220, and the labels are 90, 116, 142, 168 and 194, so the top value gets no
    // label.
    val minValue = chartMinPrice * 0.9
    val maxValue = chartMaxPrice * 1.1
    val stepCount = 5
    val stepValue = ceil((maxValue - minValue) / stepCount.toDouble()).coerceAtLeast(0.0)
    val yStart = floor(minValue)
    val yEnd = yStart + stepValue * stepCount
    val yAxisLabels = (0 until stepCount).map { index ->
        GWDHelper.formatPriceNum(yStart + stepValue * index, "0")
    }
    val xStart = minX
    val xEnd = maxX
    // Six x labels: blank at both ends and four MM-dd dates at the inner fifths. Values are scaled
    // by 1000 before formatting, so x is treated as seconds.
    val spanX = (xEnd - xStart) / stepCount.toDouble()
    val xAxisLabels = mutableListOf("").apply {
        (1 until stepCount).forEach { index ->
            add(DateUtils.dateFormat(((xStart + spanX * index) * 1000).toLong(), "MM-dd"))
        }
        add("")
    }
    // A promotion counts only when the promo low is positive and strictly below the page low.
    val hasPromotion = promoMinPrice != null && minPrice != null && promoMinPrice > 0 && promoMinPrice < minPrice

    val markers = buildList {
        // A flat line gets one orange marker. Otherwise the low and high each get a marker, and
        // the low's label is hidden when the promo marker will show its own.
        if (minPrice != null && maxPrice != null && bestPriceValue != null) {
            if (minPrice == maxPrice) {
                add(
                    ChartMarker(
                        point = ChartPoint(bestPriceValue, minPrice),
                        color = Color(0xFFFF9F22),
                    )
                )
            } else if (maxPriceValue != null) {
                add(
                    ChartMarker(
                        point = ChartPoint(bestPriceValue, minPrice),
                        color = Color(0xFF31C3B2),
                        showLabel = !hasPromotion,
                    )
                )
                add(
                    ChartMarker(
                        point = ChartPoint(maxPriceValue, maxPrice),
                        color = Color(0xFFF24343),
                    )
                )
            }
        }
    }

    // The promo marker needs both hasPromotion and a known promo time.
    val promoMarker = promoMinPrice
        ?.takeIf { hasPromotion }
        ?.let { price ->
            promoBestPriceValue?.let { time ->
                ChartMarker(
                    point = ChartPoint(time, price),
                    color = Color(0xFFFF463D),
                    showLabel = true,
                )
            }
        }

    // The first single and multiple promotion of each day are kept
    var pricePromotions = emptyMap<String, PriceHistoryTouchDayUiState>()
    // Sorting by time makes the kept entries the earliest of each day. Events with no time are
    // skipped, and the map is replaced on each step rather than mutated.
    promoEvents
        .sortedWith(compareBy { it.time })
        .forEach { event ->
            val date = event.time?.let { DateUtils.dateFormat(it * 1000, "yyyy-MM-dd") } ?: return@forEach
            val current = pricePromotions[date] ?: PriceHistoryTouchDayUiState()
            val promotion = PricePromotionUiState(
                price = event.price,
                originalPrice = event.originalPrice,
                info = event.toInfoString(),
            )
            // isPromoPrice events go to the multiple slot, and other events go to single.
            pricePromotions = pricePromotions + (date to if (event.isPromoPrice) {
                current.copy(multiple = current.multiple ?: promotion)
            } else {
                current.copy(single = current.single ?: promotion)
            })
        }

    // Only days with a price become tags. Dates in the current year show as MM.dd, older ones as
    // yyyy.MM.dd, and an unparsable date leaves the date empty.
    val priceTagUiStates = analysis?.days.orEmpty().mapNotNull { day ->
        day.price?.let { price ->
            val date = DateUtils.dateFromString(day.date, "yyyy-MM-dd")
                ?.let { DateUtils.dateFormat(it.time, if (DateUtils.isThisYear(it.time)) "MM.dd" else "yyyy.MM.dd") }
                .orEmpty()
            PriceHistoryPriceTagUiState(
                label = day.show.orEmpty(),
                date = date,
                price = symbol + GWDHelper.formatPriceNum(price, "0.##"),
            )
        }
    }

    val tips = analysis?.tips
    // Tips are keyed by the period number as a string, and a null period looks up "0".
    val tip = tips?.get((thisPrice.period ?: 0).toString())
    val otherPrice = analysis?.tagTip?.takeIf { it.isNotBlank() }
    // A non-blank tagTip replaces both the single and the multiple prefix.
    val currentPriceText = otherPrice?.let { "当前$it" } ?: "当前到手价(单件)"
    val multipleBuyText = otherPrice?.let { "当前$it" } ?: "当前到手价(多件)"
    // The trend falls back from the period to the product to NOCHANGE. A missing label gives empty
    // text.
    val trend = thisPrice.trend ?: fallbackTrend ?: PriceTrend.NOCHANGE
    val trendText = PriceTrendManager.shared().getPriceTrendLabel(trend)?.get(trend).orEmpty()

    return PriceHistoryPeriodUiState(
        period = thisPrice.period ?: 0,
        periodName = thisPrice.periodName.orEmpty(),
        trend = trend.toUiState(),
        trendLabel = trendText,
        xAxis = ChartAxis(xStart, xEnd, xAxisLabels, gridVisible = false),
        yAxis = ChartAxis(yStart, yEnd, yAxisLabels),
        pageLine = thisChartPoints.takeIf { it.isNotEmpty() }?.let { ChartLine(it) },
        promoLine = promoChartPoints.takeIf { it.isNotEmpty() }?.let {
            ChartLine(
                points = it,
                color = Color(0xFFFF463D),
                area = false,
            )
        },
        baseMarkers = markers,
        promoMinimumMarker = promoMarker,
        analysisTipSingle = tip?.let { currentPriceText + it },
        analysisTipMultiple = tip?.let {
            // The multiple-purchase prefix is used only when the promo line ends at or after the
            // page line's last x.
            val lastCurrent = thisChartPoints.lastOrNull()?.x
            val lastPromo = promoChartPoints.lastOrNull()?.x
            if (lastCurrent != null && lastPromo != null && lastCurrent <= lastPromo) {
                multipleBuyText + it
            } else {
                currentPriceText + it
            }
        },
        promotionsByDay = pricePromotions,
        priceTags = priceTagUiStates,
    )
}

/**
 * The when has no else, so adding a PriceTrend constant requires a branch here or this stops
 * compiling.
 */
private fun PriceTrend.toUiState(): PriceTrendUiState {
    return when (this) {
        PriceTrend.UP -> PriceTrendUiState.UP
        PriceTrend.DOWN -> PriceTrendUiState.DOWN
        PriceTrend.LOWEST -> PriceTrendUiState.LOWEST
        PriceTrend.NOCHANGE -> PriceTrendUiState.NO_CHANGE
    }
}

/*
 * Renders a price-history panel: a tab row of histories, an optional promo-strategy block, a
 * period header with a trend label and icon, a chart, an optional toggle entry, and then either a
 * history line or an expectation block. PriceHistoriesContent keeps the tab, period and toggle
 * choices in local Compose state, seeded from the UI state, and reports each change through the
 * PriceHistoryActions callbacks. PriceHistoryHeader is stateless; it draws the period choices and
 * reports taps by index. The selected tab picks the history whose sub-states drive every block
 * below the tab row.
 */
package com.gallavan.app.detail.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.wg.module_core.R

@Composable
internal fun PriceHistoriesContent(
    state: PriceHistoriesUiState,
    actions: PriceHistoryActions,
) {
    val density = LocalDensity.current
    // Keyed on the histories list and defaultTabIndex, so new data or a new default resets the
    // selection. coerceIn clamps the default: with 3 histories a default of 5 becomes 2. With an
    // empty list the upper bound is coerced to 0, giving index 0.
    var selectedTabIndex by remember(state.histories, state.defaultTabIndex) {
        mutableIntStateOf(
            state.defaultTabIndex.coerceIn(0, (state.histories.size - 1).coerceAtLeast(0))
        )
    }
    // getOrNull falls back to first(), and first() throws on an empty list, so histories must hold
    // at least one entry.
    val selectedHistory = state.histories.getOrNull(selectedTabIndex) ?: state.histories.first()
    // Keyed on the selected history's periods and selectedPeriodIndex, so switching to a tab whose
    // keys differ reseeds the period. A negative selectedPeriodIndex such as -1 clamps to 0.
    var selectedPeriod by remember(selectedHistory.periods, selectedHistory.selectedPeriodIndex) {
        mutableIntStateOf(
            selectedHistory.selectedPeriodIndex.coerceIn(
                0,
                (selectedHistory.periods.size - 1).coerceAtLeast(0)
            )
        )
    }
    var promoLinePrimary by remember { mutableStateOf(true) }
    // Has no keys, so the expanded or collapsed choice survives tab switches.
    var showHistoryLine by remember { mutableStateOf(true) }

    // The effect restarts whenever selectedTabIndex changes, including on first composition, so
    // onTabSelected also receives the initial index.
    LaunchedEffect(selectedTabIndex) {
        actions.onTabSelected(selectedTabIndex)
    }

    Column(
        modifier = Modifier
            .testTag("detail_price_histories")
            .fillMaxWidth()
            .padding(top = 15.dp, bottom = 15.dp),
        verticalArrangement = Arrangement.spacedBy(18.dp),
    ) {
        // A tap only updates the local index. The LaunchedEffect above forwards it to actions.
        BestPriceTabRow(
            items = state.histories.map { it.tabId },
            selectedIndex = selectedTabIndex,
            bestBadgeText = state.bestBadgeText,
            promoBadgeText = state.promoBadgeText,
            onSelected = { selectedTabIndex = it },
        )

        if (selectedHistory.showPromoStrategy) {
            // The callback records the new visibility locally and forwards it only if the optional
            // action is non-null.
            PriceHistoriesPromoStrategy(
                modifier = Modifier.padding(horizontal = 15.dp),
                state = selectedHistory.promoStrategyState,
                textColor = Color(UiColors.INSTANCE.getPrimaryColor()),
                onShowOriginalPrice = { visible ->
                    promoLinePrimary = visible
                    actions.onPromoLineVisibilityChanged?.invoke(visible)
                },
            )
        }

        // Only the period names reach the header. Flat, None and a null trendType all share the
        // flat icon.
        PriceHistoryHeader(
            periods = selectedHistory.periods.map { PriceHistoryPeriodUiState(it.periodName) },
            selectedIndex = selectedPeriod,
            trendIcon = painterResource(
                when (selectedHistory.trendType) {
                    TrendType.Up -> R.drawable.nav_ic_trend_up
                    TrendType.Down -> R.drawable.nav_ic_trend_down
                    TrendType.Flat,
                    TrendType.None,
                    null -> R.drawable.nav_ic_trend_flat
                }
            ),
            trendLabel = selectedHistory.priceSummary,
            textColor = colorResource(R.color.detail_price_trend_days_default_text_color),
            onPeriodSelected = {
                selectedPeriod = it
                actions.onPeriodSelected(selectedTabIndex, it)
            },
        )

        // Only one chart is composed. The line chart is given the density read at the top of this
        // function.
        if (selectedHistory.showSlideShowLine) {
            PriceHistoriesSlideShowLine(
                modifier = Modifier.padding(horizontal = 15.dp),
                state = selectedHistory.slideShowLineState,
            )
        } else {
            PriceHistoriesLine(
                modifier = Modifier.padding(horizontal = 15.dp),
                state = selectedHistory.lineState,
                density = density,
            )
        }

        if (state.showHistoryLineEntry) {
            PriceHistoriesHistoryLineEntry(
                expanded = showHistoryLine,
                onToggle = {
                    showHistoryLine = !showHistoryLine
                    actions.onHistoryLineEntryVisibilityChanged?.invoke(showHistoryLine)
                },
            )
        }

        // When expanded, the history line is shown. When collapsed, the expectation block takes
        // its place.
        if (showHistoryLine) {
            PriceHistoriesHistoryLine(state = selectedHistory.historyLineState)
        } else {
            PriceHistoriesExpect(state = selectedHistory.expectState)
        }
    }
}

/**
 * Lays out the trend label and icon on the left and the period choices on the right, all in a
 * 20dp-high row.
 */
@Composable
private fun PriceHistoryHeader(
    periods: List<PriceHistoryPeriodUiState>,
    selectedIndex: Int,
    trendIcon: Painter,
    trendLabel: String,
    textColor: Color,
    onPeriodSelected: (Int) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label is always composed, even when empty, so the row keeps its start padding.
        Text(
            text = trendLabel,
            modifier = Modifier.padding(start = 15.dp),
            color = textColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
        )
        // The trend icon is only shown next to a non-empty label
        if (trendLabel.isNotEmpty()) {
            Image(
                painter = trendIcon,
                contentDescription = null,
                modifier = Modifier.padding(start = 3.dp),
            )
        }
        // The weighted spacer takes up the free width, which pushes the period choices to the end
        // of the row.
        Spacer(modifier = Modifier.weight(1f))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Selection is matched by index, so a selectedIndex outside the list highlights no
            // period.
            periods.forEachIndexed { index, period ->
                val selected = index == selectedIndex
                // Each period is tappable across at least 38dp of width and reports its own index.
                Column(
                    modifier = Modifier
                        .defaultMinSize(minWidth = 38.dp)
                        .clickable { onPeriodSelected(index) }
                        .padding(horizontal = 10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = period.periodName,
                        color = colorResource(
                            if (selected) R.color.detail_price_trend_days_selected_text_color
                            else R.color.detail_price_trend_days_default_text_color
                        ),
                        fontSize = 11.sp,
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                    )
                    // Underline indicator for the selected period
                    if (selected) {
                        // A small rounded bar, 18dp by 4dp, is drawn only under the selected
                        // period.
                        Box(
                            modifier = Modifier
                                .padding(top = 1.dp)
                                .width(18.dp)
                                .height(4.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .background(Color(0xFF31C3B2))
                        )
                    }
                }
            }
        }
    }
}

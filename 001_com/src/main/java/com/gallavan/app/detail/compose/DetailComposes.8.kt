package com.gallavan.app.detail.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.gallavan.core.view.chartnew.compose.ChartGestureEvent
import com.gallavan.core.view.chartnew.compose.DetailLineChart
import com.gallavan.core.view.chartnew.compose.DetailLineChartState
import com.gallavan.core.view.chartnew.compose.axisFraction

@Composable
private fun PriceHistoryChart(
    state: PriceHistoryPeriodUiState,
    currencySymbol: String?,
    marketId: Int?,
    promoVisible: Boolean,
    darkTheme: Boolean,
    onPromoVisibleChanged: (Boolean) -> Unit,
    onExpand: () -> Unit,
    onGesture: (ChartGestureEvent) -> Unit,
) {
    // Keyed on the period, so switching periods starts a fresh chart state with no selection,
    // while the saver keeps it across configuration changes.
    val chartState = rememberSaveable(state.period, saver = DetailLineChartState.saver) { DetailLineChartState() }
    // Measured box size, used only as a fallback for popup placement; it stays zero until the
    // first layout pass.
    val chartSize = remember { mutableStateOf(IntSize.Zero) }
    Column(Modifier.fillMaxWidth()) {
        Box(
            Modifier
                .padding(horizontal = 7.dp)
                .fillMaxWidth()
                .height(156.dp)
                .onSizeChanged { chartSize.value = it }
        ) {
            DetailLineChart(
                lines = buildList {
                    // The promo line and its minimum marker are both gated on promoVisible, so
                    // hiding it removes both together.
                    if (promoVisible) state.promoLine?.let(::add)
                    state.pageLine?.let(::add)
                },
                xAxis = state.xAxis,
                yAxis = state.yAxis,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(156.dp)
                    .testTag("price-history-chart"),
                markers = buildList {
                    addAll(state.baseMarkers)
                    if (promoVisible) state.promoMinimumMarker?.let(::add)
                },
                currencySymbol = currencySymbol,
                state = chartState,
                darkTheme = darkTheme,
                onGesture = onGesture
            )
            Image(
                painter = painterResource(com.wg.module_core.R.mipmap.detail_price_history_expand_icon),
                contentDescription = "展开价格走势",
                modifier = Modifier.align(Alignment.TopEnd).clickable(onClick = onExpand)
            )
            // The popup exists only while a point is selected. If axisFraction gives null, the
            // side falls back to pixel position against half the measured width; e.g. at x 300 in
            // a 500 px box, the popup sits on the left.
            chartState.selection?.let { selection ->
                val fraction = axisFraction(selection.xValue, state.xAxis.start, state.xAxis.end)
                // The popup goes to the side away from the touched point.
                val leftSide = fraction?.let { it > 0.5 } ?: (selection.xPosition > chartSize.value.width / 2f)
                // Recomputed only when the selection, the state or the promo toggle changes, not
                // on every recomposition.
                val content = remember(selection, state, promoVisible) {
                    resolveTouchContent(state, selection.xValue, promoVisible, marketId, currencySymbol)
                }
                PriceHistoryTouchPopup(
                    content = content,
                    modifier = Modifier
                        .align(if (leftSide) Alignment.CenterStart else Alignment.CenterEnd)
                        .padding(horizontal = 14.dp)
                )
            }
        }
        Row(Modifier.fillMaxWidth().padding(top = 13.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
            LegendItem(Color(0xFF31C3B2), "到手价(单件)", true)
            // The multi-piece legend, and with it the toggle, only appears when a promo line
            // exists.
            if (state.promoLine != null) {
                Spacer(Modifier.width(40.dp))
                // Only reports the flipped value; the caller owns promoVisible.
                val toggleModifier = Modifier.clickable { onPromoVisibleChanged(!promoVisible) }
                LegendItem(Color(0xFFFF463D), "到手价(多件)", promoVisible, toggleModifier)
            }
        }
    }
}

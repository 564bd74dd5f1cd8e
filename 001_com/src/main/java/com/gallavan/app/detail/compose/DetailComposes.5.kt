package com.gallavan.app.detail.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.gallavan.core.compose.DangText
import com.gallavan.core.compose.inspectionTextSize
import com.gallavan.core.compose.isDark
import com.wg.module_core.R

// Price history content: lays out the analysis tip, the optional tags, the chart and the
// caller's extra content, and keeps the selected period and the expanded flag in saveable state.
@Composable
fun PriceHistoriesContent(
    modifier: Modifier = Modifier,
    uiState: PriceHistoriesUIState,
    actions: PriceHistoryActions = PriceHistoryActions(),
    content: (@Composable ColumnScope.() -> Unit)? = null,
) {
    // Must stay before the remember calls: with no periods, coerceIn on an empty index range
    // throws, and indexing periods would fail.
    if (uiState.periods.isEmpty()) return
    var selectedIndex by rememberSaveable { mutableIntStateOf(uiState.defaultSelectedIndex) }
    var isExpanded by rememberSaveable { mutableStateOf(true) }

    // The rememberSaveable initializer runs only once, so a new period list or default index
    // resets the selection here, clamped into range.
    LaunchedEffect(uiState.periods, uiState.defaultSelectedIndex) {
        selectedIndex = uiState.defaultSelectedIndex.coerceIn(uiState.periods.indices)
    }

    // Coerced again because the LaunchedEffect runs only after this composition. A restored index
    // of 3 against a new two-period list would otherwise crash here instead of showing index 1.
    val period = uiState.periods[selectedIndex.coerceIn(uiState.periods.indices)]
    val inDark = isDark()
    val pageBackgroundColor = if (inDark) Color(0xFF1D1D1D) else Color.White
    val priceTextColor = colorResource(R.color.detail_price_trend_trend_text_color)

    val cornerLimit = 12.dp

    // 整体容器
    Box(
        modifier = modifier
            .padding(horizontal = cornerLimit)
            .testTag("price-history-content")
            .clip(RoundedCornerShape(cornerLimit))
            .background(pageBackgroundColor)
            .border(
                width = 1.dp,
                color = Color.White,
                shape = RoundedCornerShape(cornerLimit)
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Read from the first period, not the selected one, so the tip and the gradient stay the
        // same whatever period is picked.
        val analysisTipSingle = uiState.periods.firstOrNull()?.analysisTipSingle ?: ""
        // 渐变背景
        if (analysisTipSingle.isNotEmpty()) {
            // Drawn first in the Box, so it sits behind the Column and tints the area around the
            // tip.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(220.dp)
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color(0xFFECF7F7),
                                Color.White
                            )
                        ),
                        shape = RoundedCornerShape(cornerLimit)
                    )
            )
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 顶部分析提示
            if (analysisTipSingle.isNotEmpty()) {
                Box(
                    modifier = Modifier
                        .padding(horizontal = cornerLimit)
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    DangText(
                        Modifier.fillMaxWidth(),
                        analysisTipSingle,
                        Color(0xFF333333),
                        inspectionTextSize(R.dimen.qb_px_14)
                    )
                }
            }
            // 主要内容
            Column(
                modifier = Modifier
                    .padding(start = 5.dp, top = 0.dp, end = 5.dp, bottom = 5.dp)
                    .fillMaxWidth()
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(cornerLimit)
                    )
                    .padding(vertical = cornerLimit),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 标签内容 tags
                if (period.priceTags.isNotEmpty()) {
                    PriceHistoryTags(period.priceTags, inDark)
                }
                // Without tags there is more space above the chart: 16dp instead of 9dp.
                Spacer(
                    modifier = Modifier.height(if (period.priceTags.isEmpty()) 16.dp else 9.dp)
                )
                PriceHistoryChart(
                    period,
                    uiState.currencySymbol,
                    uiState.marketId,
                    isExpanded,
                    inDark,
                    { isExpanded = it; actions.onExpandedChange?.invoke(it) },
                    { actions.onExpand?.invoke(selectedIndex) },
                    { actions.onGestureChanged?.invoke(it) },
                )
            }
            // Runs in the outer column, so caller content goes below the white card rather than
            // inside it.
            content?.invoke(this)
        }
    }
}

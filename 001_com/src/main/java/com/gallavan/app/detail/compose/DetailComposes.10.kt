package com.gallavan.app.detail.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gallavan.core.view.chartnew.compose.DetailLineChartDefaults
import com.wg.module_core.R as CoreR

@Composable
private fun PriceHistoryTouchPopup(
    content: PriceHistoryTouchContent,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xE6222222))
            .padding(horizontal = 10.dp, vertical = 6.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = content.date, color = Color.White, fontSize = 10.sp)
        // Each price row appears only when its price is non-null, so the popup can be just the
        // date.
        content.pagePrice?.let { price ->
            TouchPriceLine(
                label = content.pageLabel,
                price = price,
                symbol = content.currencySymbol,
                flagColor = Color(0xFF31C3B2)
            )
        }
        content.single?.price?.let { price ->
            TouchPriceLine(
                label = "到手价(单件)",
                price = price,
                symbol = content.currencySymbol,
                flagColor = Color(0xFF31C3B2)
            )
            // Info is nested under the single price, so it is never shown when that price is null.
            // Blank info is skipped so no empty line is drawn.
            content.single?.info?.takeIf { it.isNotBlank() }?.let { info ->
                Text(text = info, color = Color.White, fontSize = 9.sp, maxLines = 2)
            }
        }
        content.multiple?.price?.let { price ->
            TouchPriceLine(
                label = "到手价(多件)",
                price = price,
                symbol = content.currencySymbol,
                flagColor = Color(0xFFFF463D)
            )
            // Page price (if any) followed by the promotion info
            val extra = buildString {
                content.multiple?.originalPrice?.let {
                    append("页面价${content.currencySymbol}${DetailLineChartDefaults.formatPrice(it)}  ")
                }
                // With no info and no originalPrice this yields an empty string. trim() also drops
                // the two spacer characters left after the page price when info is null or blank,
                // so the line is hidden rather than shown blank.
                append(content.multiple?.info.orEmpty())
            }.trim()
            if (extra.isNotEmpty()) {
                Text(text = extra, color = Color.White, fontSize = 9.sp, maxLines = 2)
            }
        }
    }
}

@Composable
private fun TouchPriceLine(
    label: String,
    price: Double,
    symbol: String,
    flagColor: Color
) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        Box(
            modifier = Modifier
                .size(5.dp)
                .clip(RoundedCornerShape(50))
                .background(flagColor)
        )
        Text(
            text = "$label：$symbol${DetailLineChartDefaults.formatPrice(price)}",
            modifier = Modifier.padding(start = 4.dp, top = 2.dp),
            color = Color.White,
            fontSize = 12.sp
        )
    }
}

@Composable
private fun trendIcon(state: PriceTrendUiState): Painter = painterResource(
    when (state) {
        PriceTrendUiState.UP -> CoreR.mipmap.icon_price_up
        PriceTrendUiState.DOWN -> CoreR.mipmap.icon_price_down
        PriceTrendUiState.LOWEST -> CoreR.mipmap.icon_price_lowest
        PriceTrendUiState.NO_CHANGE -> CoreR.mipmap.icon_price_no_change
    }
)

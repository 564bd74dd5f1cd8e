package com.gallavan.app.detail.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gallavan.app.detail.R

// Price history analysis bar, laid out as the forecast, same-image or lower-price variant.
@Composable
private fun PriceHistoryAnalysisBar(
    mode: PriceHistoryAnalysisMode,
    showForecastShortcut: Boolean,
    description: String,
    lowerSamePrice: String?,
    darkTheme: Boolean,
    actions: PriceHistoryActions,
) {
    // In dark theme both backgrounds are the same colour. Only the light theme sets the
    // highlighted row apart, and its default background is half transparent.
    val defaultBg = if (darkTheme) Color(0xFF2A3333) else Color(0x80E5EEFF)
    val highlightBg = if (darkTheme) Color(0xFF2A3333) else Color(0xFFF8F8F8)
    Row(
        modifier = Modifier
            .padding(horizontal = 12.dp)
            .fillMaxWidth()
            .height(32.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        when (mode) {
            PriceHistoryAnalysisMode.FORECAST -> {
                // Taps are ignored unless the shortcut is shown. Even then, nothing happens if
                // onClickForecast is null.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(32.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(defaultBg)
                        .clickable(enabled = showForecastShortcut) { actions.onClickForecast?.invoke() }
                        .padding(horizontal = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (showForecastShortcut) ForecastLabel()
                    // Weight 1f fills the space between label and arrow. End alignment keeps the
                    // text beside the arrow, while centered tip-coloured text is used when there
                    // is no shortcut.
                    Text(
                        text = description,
                        modifier = Modifier.weight(1f),
                        color = if (showForecastShortcut) Color(0xFF8680FB)
                        else colorResource(com.wg.module_core.R.color.price_view_analysis_tip_text_color),
                        fontSize = 12.sp,
                        textAlign = if (showForecastShortcut) TextAlign.End else TextAlign.Center,
                        maxLines = 1,
                    )
                    if (showForecastShortcut) {
                        Image(
                            painterResource(R.mipmap.detail_price_chart_detail_view_price_anaylze_desc_arrow),
                            null,
                        )
                    }
                }
            }

            // Both modes share one layout and differ only in text and click target.
            PriceHistoryAnalysisMode.IMAGE_SAME, PriceHistoryAnalysisMode.LOWER_SAME -> {
                if (showForecastShortcut) {
                    // With the shortcut shown, both rows carry weight 1f and split the width left
                    // after the 1dp spacer evenly. Without it, the right row takes the full width.
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .height(32.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(defaultBg)
                            .clickable { actions.onClickForecast?.invoke() },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        ForecastLabel()
                    }
                    // This 1dp gap separates the two halves. It is added only when the left half
                    // exists.
                    Spacer(Modifier.width(1.dp))
                }
                // A null lowerSamePrice still shows the prefix, ending in the colon with no price.
                val rightText = if (mode == PriceHistoryAnalysisMode.IMAGE_SAME) {
                    "图片找同款"
                } else {
                    "同款更低价：${lowerSamePrice.orEmpty()}"
                }
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .height(32.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(highlightBg)
                        .clickable {
                            // The tap target is chosen by mode. A null callback makes the tap do
                            // nothing.
                            if (mode == PriceHistoryAnalysisMode.IMAGE_SAME) {
                                actions.onClickImageSame?.invoke()
                            } else {
                                actions.onClickLowerSame?.invoke()
                            }
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = rightText,
                        color = colorResource(R.color.detail_price_trend_layout_right_top_text_color),
                        fontSize = 12.sp,
                        maxLines = 1,
                    )
                    Image(
                        painterResource(R.mipmap.detail_price_chart_analyze_ai_of_default_arrow),
                        null,
                    )
                }
            }
        }
    }
}

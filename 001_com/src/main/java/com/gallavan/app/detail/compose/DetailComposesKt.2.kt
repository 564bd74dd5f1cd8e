package com.gallavan.app.detail.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gallavan.app.detail.R
import com.gallavan.core.compose.DangText

// Price forecast caption with its icon.
@Composable
private fun ForecastLabel() {
    // This emits the icon and text as siblings with no layout of its own, so the caller's layout
    // decides how they are placed.
    Image(painter = painterResource(id = R.mipmap.detail_ai_forecast_icon), contentDescription = null)
    Text(text = "价格预测", modifier = Modifier.padding(start = 6.dp), color = Color(0xFF6C9AFD), fontSize = 14.sp, fontWeight = FontWeight.Bold, maxLines = 1)
}

// Row of price history tags (label, date and price), separated by thin vertical lines.
@Composable
private fun PriceHistoryTags(list: List<PriceHistoryPriceTagUiState>, darkTheme: Boolean) {
    // Padding comes before clip and background, so the rounded fill is inset 7dp from each side
    // rather than reaching the edges.
    Row(modifier = Modifier.padding(horizontal = 7.dp, vertical = 0.dp).fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(Color(if (darkTheme) 0xFF2A3333 else 0xFFF8F9F8)), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        // Each tag column has weight 1, so the tags share the width left after the 1dp dividers
        // equally.
        list.forEachIndexed forEach@{ index, item ->
            Column(modifier = Modifier.weight(weight = 1.0F).height(62.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
                Text(text = item.label, modifier = Modifier.padding(top = 6.dp), color = Color(0xFF888888), fontSize = 12.sp)
                Text(text = item.date, modifier = Modifier.padding(top = 2.dp), color = Color(0xFFBBBBBB), fontSize = 11.sp)
                DangText(text = item.price, modifier = Modifier.padding(top = 1.dp), color = Color(0xFF333333), fontSize = 14.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily(Font(com.wg.module_core.R.font.price)))
            }
            // A divider goes only between tags, never after the last one, so n tags get n - 1
            // lines (3 tags give 2). An empty list draws only the empty rounded background.
            if (index < (list.lastIndex)) {
                Box(Modifier.width(1.dp).height(39.dp).background(color = colorResource(id = com.wg.module_core.R.color.price_view_analysis_tip_line_color)))
            }
        }
    }
}

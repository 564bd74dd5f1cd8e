package com.gallavan.app.detail.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.gallavan.app.detail.R
import com.gallavan.core.compose.inspectionTextSize
import com.gallavan.core.compose.isDark

@Composable
fun PriceHistoriesContentWithRealPrice(
    modifier: Modifier = Modifier,
    uiState: PriceHistoriesUIState,
    realPriceUIState: RealPriceUIState,
    actions: PriceHistoryActions = PriceHistoryActions()
) {
    Column(modifier = modifier.fillMaxWidth()) {
        PriceHistoriesContent(
            modifier = Modifier.fillMaxWidth(),
            state = uiState,
            actions = actions
        ) {
            // The real-price block is passed as the trailing content slot of
            // PriceHistoriesContent.
            PersonsRealPricesContent(
                modifier = Modifier.fillMaxWidth(),
                state = realPriceUIState
            )
        }
    }
}

/**
 * 价保监控标签
 */
@Composable
fun WorthLabelContent(
    modifier: Modifier
) {
    // Read once so the background and text colors always follow the same theme.
    var isDark = isDark()
    // Colors are ARGB. The background alpha is 0x4D (about 30%) in dark mode and 0x1F (about 12%)
    // in light mode, over the same teal hue.
    Row(modifier = modifier
        .height(24.dp)
        .background(
        color = Color(if (isDark) 0x4D61D7D8 else 0x1F4DD2D2),
        shape = RoundedCornerShape(4.dp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(4.dp))
        // Decorative only: a null contentDescription leaves the meaning to the text.
        Image(
            painter = painterResource(id = R.drawable.detail_worth_icon),
            contentDescription = null,
            modifier = Modifier
                .size(20.dp)
        )
        Spacer(modifier = Modifier.width(2.dp))
        Text(
            text = "价保监控",
            color = Color(if (isDark) 0xFF92E1E1 else 0xFF418888),
            fontSize =  inspectionTextSize(com.wg.module_core.R.dimen.qb_px_11)
        )
        Spacer(modifier = Modifier.width(5.dp))
        Image(
            painter = painterResource(id = R.drawable.detail_worth_arrow_icon),
            contentDescription = null,
            modifier = Modifier
                .size(3.dp, 6.dp)
        )
        // Fixed parts total 43dp of width (4+20+2+5+3+9), plus the text width.
        Spacer(modifier = Modifier.width(9.dp))
    }
}

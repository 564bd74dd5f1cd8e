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

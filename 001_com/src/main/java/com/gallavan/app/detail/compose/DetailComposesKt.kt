package com.gallavan.app.detail.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

// Preview of the promo price content followed by the price histories content.
@Composable
private fun PreviewPromoPriceContent() {
    Column (
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // Empty lambdas and RebateActions.DEFAULT make taps do nothing here; 144.4 is only a
        // sample amount to render.
        PromoPriceContent(
            modifier = Modifier.fillMaxWidth(),
            state = PromoPriceUiState(amount = 144.4),
            actions = UrlProductPromoActions({}, {}, {}),
            actions1 = RebateActions.DEFAULT,
            function = {}
        )
        // Declared second, so the Column stacks the price histories below the promo price, shown
        // with default state values.
        PriceHistoriesContent(
            modifier = Modifier.fillMaxWidth(),
            state = PriceHistoriesUIState()
        )
    }
}

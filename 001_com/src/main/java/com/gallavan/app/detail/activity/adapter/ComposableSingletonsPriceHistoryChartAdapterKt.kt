/*
 * Holds a stored composable lambda that draws PriceHistoryOccupySpace at full width, padded 12 dp
 * on start, end and top and not at the bottom. Each reference reuses this one value instead of
 * building a new lambda.
 */
package com.gallavan.app.detail.activity.adapter

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gallavan.app.detail.compose.PriceHistoryOccupySpace

internal val priceHistoryOccupySpaceLambda = @Composable {
    PriceHistoryOccupySpace(
        modifier = Modifier
            .padding(start = 12.dp, end = 12.dp, top = 12.dp)
            .fillMaxWidth(),
    )
}

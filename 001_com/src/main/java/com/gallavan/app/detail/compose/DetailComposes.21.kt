package com.gallavan.app.detail.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.gallavan.app.enty.Market
import com.gallavan.app.enty.Product

// Preview that lays out two sample products in a column and passes them to SameLowerContent.
@Preview
@Composable
private fun PreviewSameLowerContent() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SameLowerContent(
            modifier = Modifier
                .height(67.dp)
                .fillMaxWidth(),
            product = Product("").apply {
                // The promo price sits well below the list price, so this sample carries a
                // discount: 29.9 against 300.0.
                listPromoPrice = 29.9
                listPrice = 300.0
                market = Market(3).apply {
                    siteName = "京东"
                    shopName = "店铺"
                    ptype = 1
                }
            },
            Product("").apply {
                // Cheaper than the first sample, at 19.9 against 29.9.
                listPromoPrice = 19.9
                listPrice = 200.0
                market = Market(3).apply {
                    siteName = "京东"
                    shopName = "店铺"
                    ptype = 1
                }
            }
        ) { }
    }
}

/*
 * Draws a fixed grey placeholder skeleton for a price history card: a rounded panel in the card
 * color holds grey blocks of set heights, with spacer gaps and one dashed divider between them. It
 * takes no data and keeps no state, so every call gives the same layout. Only the caller's
 * modifier sets its outer size and position.
 */
package com.gallavan.app.detail.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.gallavan.core.compose.DashedDivider
import com.wg.module_core.R

/**
 * Shared 4.dp corner rounding and 24.dp height, so both short heading bars look the same.
 */
private val DefaultRoundCornerShape = RoundedCornerShape(4.dp)
private val DefaultHeight = 24.dp
private val DefaultColor = Color(0x26BBBBBB)

@Preview
@Composable
private fun PreviewPriceHistoryOccupySpace() {
    Column(Modifier.fillMaxSize()) {
        PriceHistoryOccupySpace(Modifier.fillMaxWidth())
    }
}

@Composable
fun PriceHistoryOccupySpace(modifier: Modifier) {
    // The block fill comes from the core module's resources and the panel color from the detail
    // module's, so the two colors come from different resource packages.
    val occupyBackground = colorResource(R.color.placeholder_background_color)
    val primaryBackground = colorResource(com.gallavan.app.detail.R.color.detail_card_background_color)
    // Background is applied before padding, so the 12.dp padding sits inside the rounded panel.
    Column(
        modifier
            .background(primaryBackground, RoundedCornerShape(12.dp))
            .padding(12.dp)
    ) {
        // The title bar takes 65% of the width left after padding: on a 324.dp card, 0.65 × 300.dp
        // = 195.dp.
        Spacer(
            Modifier
                .fillMaxWidth(0.65f)
                .height(DefaultHeight)
                .background(occupyBackground, DefaultRoundCornerShape)
        )
        Spacer(Modifier.fillMaxWidth().height(8.dp))
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(68.dp)
                .background(occupyBackground, DefaultRoundCornerShape)
        )
        Spacer(Modifier.fillMaxWidth().height(16.dp))
        Spacer(
            Modifier
                .width(100.dp)
                .height(DefaultHeight)
                .background(occupyBackground, DefaultRoundCornerShape)
        )
        Spacer(Modifier.fillMaxWidth().height(8.dp))
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(156.dp)
                .background(occupyBackground, DefaultRoundCornerShape)
        )
        Spacer(Modifier.fillMaxWidth().height(16.dp))
        // A 1.dp dashed line separates the upper blocks from the last 154.dp block, with a 16.dp
        // gap on each side.
        DashedDivider(
            Modifier
                .fillMaxWidth()
                .height(1.dp)
        )
        Spacer(Modifier.fillMaxWidth().height(16.dp))
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(154.dp)
                .background(occupyBackground, DefaultRoundCornerShape)
        )
    }
}

/*
 * Composable content for a ConstraintLayout that shows a lower-priced product's list price and,
 * when that price is below the detail product's, a savings badge next to it. Each composition
 * first writes the shared tracker, upgrades the composition source from Unknown to Content, and
 * resets the scope, and only then builds the refs and children. isDark switches both the badge
 * colours and a translucent mask. After composition, a remembered ResetSameLowerState built from
 * the scope, start, end and channel runs as a SideEffect.
 */
package com.gallavan.app.detail.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.gallavan.app.enty.Product
import com.gallavan.core.compose.PriceText
import com.gallavan.core.compose.inspectionTextSize
import com.gallavan.core.util.GWDHelper

import kotlinx.coroutines.channels.Channel

internal class SameLowerConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val constraintScope: ConstraintLayoutScope,
    private val channel: Channel<Any>,
    private val start: MutableState<Any>,
    private val end: MutableState<Any>,
    private val lowerProduct: Product,
    private val detailProduct: Product,
    private val isDark: Boolean
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Written on every composition, so code that reads contentTracker is tied to
        // recompositions of this content.
        contentTracker.value = Unit
        // Only an Unknown source is changed; any other source already recorded is left as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears the scope's state from the previous pass so that the refs and constraints below
        // start from an empty scope.
        constraintScope.reset()
        with(constraintScope) {
            // Both refs are created every time, but priceLabelRef is only constrained when the
            // badge is shown.
            val (priceRef, priceLabelRef) = createRefs()

            // 最低价
            val siteId = lowerProduct.siteId
            val minPriceStr = lowerProduct.minPriceOfList
            val minPriceColor = colorResource(
                id = com.wg.module_core.R.color.list_of_product_price_text_color
            )
            // Symbol and fraction share the 14 size while the integer part uses 24, so the whole
            // number reads larger.
            val sizeSymbolSize = com.wg.module_core.R.dimen.qb_px_14.inspectionTextSize()
            val sizeIntegerSize = com.wg.module_core.R.dimen.qb_px_24.inspectionTextSize()
            val sizeFractionSize = com.wg.module_core.R.dimen.qb_px_14.inspectionTextSize()
            val textWeight = FontWeight.Bold
            PriceText(
                modifier = Modifier.constrainAs(priceRef, SameLowerPriceTextConstraint),
                siteId = siteId, minPriceOfList = minPriceStr, textColor = minPriceColor,
                integerSize = sizeIntegerSize, fractionSize = sizeFractionSize, symbolSize = sizeSymbolSize, weight = textWeight
            )

            // 价格标签, 只在比当前商品便宜时显示
            val price = GWDHelper.subtract(detailProduct.minPrice, lowerProduct.minPriceOfList) ?: 0.0
            // price is the detail product's minPrice minus this product's list price, and a null
            // result from subtract counts as 0. For example, 199 minus 179.5 gives 19.5 and the
            // badge is shown, while equal or higher list prices give 0 or less and no badge.
            if (price > 0) {
                // The outer box is fixed at 20dp tall, starts at the price's end and is centred
                // vertically on the price, and the inner box fills that height.
                Box(
                    modifier = Modifier
                        .height(20.dp)
                        .constrainAs(priceLabelRef) {
                            start.linkTo(priceRef.end)
                            centerVerticallyTo(priceRef)
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    // Every corner is rounded except bottom-start, and the 4dp horizontal padding
                    // keeps the text off the edges.
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .background(
                                color = if (isDark) Color(0xFF392F25) else Color(0xFFFEF3EE),
                                shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp, bottomEnd = 8.dp)
                            )
                            .padding(horizontal = 4.dp)
                        ,
                        contentAlignment = Alignment.Center

                    ) {
                        // If formatting returns null, the label keeps its fixed words with an
                        // empty number between them.
                        val priceStr = GWDHelper.formatPriceNum(price)
                        val labelText = "多省约${priceStr ?: ""}元"
                        val labelColor = if (isDark) Color(0xFFF4AB59) else Color(0xFFBC7628)

                        Text(
                            text = labelText,
                            color = labelColor,
                            fontSize = com.wg.module_core.R.dimen.qb_px_12.inspectionTextSize()
                        )
                    }

                    // 暗色模式下盖在标签上的半透明遮罩
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .background(
                                color = if (isDark) Color(0x26000000) else Color.Transparent,
                                shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp, bottomEnd = 8.dp)
                            )
                    )
                }
            }
        }

        // The remember is keyed only on the scope and channel, so the same ResetSameLowerState
        // instance is reused while those two stay unchanged, even if start or end change.
        // SideEffect runs it after each composition that is applied.
        SideEffect(remember(constraintScope, channel) { ResetSameLowerState(constraintScope, start, end, channel) })
    }
}

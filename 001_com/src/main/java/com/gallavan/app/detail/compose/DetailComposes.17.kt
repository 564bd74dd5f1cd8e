package com.gallavan.app.detail.compose

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.gallavan.app.enty.Product
import com.gallavan.core.compose.PriceText
import com.gallavan.core.compose.inspectionTextSize
import com.gallavan.core.compose.isDark
import com.gallavan.core.compose.noRippleClickable

// Bottom section of the same-similar or same-lower card: a price, an optional label
// and a description, laid out with a constraint layout.
@Composable
private fun SameSimilarOrSameLowerBottomContent(
    modifier: Modifier,
    product: Product,
    priceTextColor: Color = Color(0xFF333333),
    showLabel: Boolean = true,
    descText: String?,
    onClickTab: () -> Unit
) {
    val isNightMode = isDark()
    ConstraintLayout(modifier = modifier.noRippleClickable(onClick = onClickTab)) {
        val constrainedRefs = this.createRefs();
        val priceTextRef = constrainedRefs.component1()
        val labelTextRef = constrainedRefs.component2()
        val descTextRef = constrainedRefs.component3()
        // The packed chain centres the price and label together as one group rather than spreading
        // them across the width.
        createHorizontalChain(
            *arrayOf(priceTextRef, labelTextRef),
            chainStyle = ChainStyle.Packed
        )
        createVerticalChain(
            *arrayOf(priceTextRef, descTextRef),
            chainStyle = ChainStyle.Packed
        )
        val siteId = product.siteId
        // The list minimum takes priority, and the single minimum price is used only when the list
        // minimum is null.
        val price = product.minPriceOfList ?: product.minPrice
        val symbolTextSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_11)
        val priceTextSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_16)
        val decimalTextSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_11)
        PriceText(
            Modifier.constrainAs(priceTextRef) {
                // Price and label each link to the other's baseline, so texts of different sizes
                // sit on one line.
                baseline.linkTo(labelTextRef.baseline)
                start.linkTo(parent.start)
                end.linkTo(labelTextRef.start)
            },
            siteId,
            price,
            priceTextColor,
            priceTextSize,
            symbolTextSize,
            decimalTextSize
        )
        if (showLabel) {
            Text(
                text = "起",
                fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_11),
                color = if (isNightMode) Color(0xFFD9D9D9) else Color(0xFF333333),
                modifier = Modifier.constrainAs(labelTextRef) {
                    baseline.linkTo(priceTextRef.baseline)
                    start.linkTo(priceTextRef.end)
                    end.linkTo(parent.end)
                    width = Dimension.wrapContent
                },
            )
        }
        // A null description becomes an empty string, so this text slot is always laid out.
        Text(
            text = descText ?: "",
            fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_11),
            color = if (isNightMode) Color(0xFFD9D9D9) else Color(0xFF333333),
            modifier = Modifier.constrainAs(descTextRef) {
                // Preferred wrap content lets a long description shrink to the space between the
                // parent edges and wrap, instead of overflowing.
                width = Dimension.preferredWrapContent
                height = Dimension.wrapContent
                top.linkTo(labelTextRef.bottom, margin = 5.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
        )
    }
}

package com.gallavan.app.detail.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.gallavan.app.detail.R
import com.gallavan.app.enty.Product
import com.gallavan.core.compose.PriceText
import com.gallavan.core.compose.inspectionTextSize
import com.gallavan.core.compose.isDark
import com.gallavan.core.compose.noRippleClickable
import com.gallavan.core.util.GWDHelper
import com.wg.module_core.R as CoreR

/**
 * Emits two Rows and Spacers with no wrapping layout, so the caller's Column stacks them.
 */
@Composable
fun SimilarListHeaderContent(
    detailProduct: Product?,
    similarListTotal: Int,
    selected: Int,
    onSelected: (Int, Int) -> Unit,
) {
    // Padding comes before background, so the 20dp top and 16dp side insets stay outside the
    // container colour. The second row below does the opposite.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp, start = 16.dp, end = 16.dp)
            .background(colorResource(R.color.container_bg_color)),
        horizontalArrangement = Arrangement.spacedBy(30.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 相似商品
        detailProduct?.let {
            Text(
                text = "为你推荐相似商品(超优惠${detailProduct.noSimilarPrice}款)",
                color = colorResource(R.color.inspection_title_color),
                fontSize = inspectionTextSize(CoreR.dimen.qb_px_14),
                fontWeight = FontWeight.Bold,
            )
        } ?: let {
            Text(
                text = "--",
                color = colorResource(R.color.inspection_second_title_color),
                fontSize = inspectionTextSize(CoreR.dimen.qb_px_14),
            )
        }
        // 历史价格
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            Text(
                text = "价格走势",
                color = colorResource(R.color.inspection_title_color),
                fontSize = inspectionTextSize(CoreR.dimen.qb_px_14),
                fontWeight = FontWeight.Bold,
            )

            Spacer(modifier = Modifier.width(6.dp))

            Image(
                painter = painterResource(R.drawable.detail_similar_list_header_line),
                contentDescription = null,
                modifier = Modifier
                    .width(1.dp)
                    .height(20.dp)
            )

            Spacer(modifier = Modifier.width(6.dp))

            DetailPriceHistoryButton(
                detailProduct = detailProduct,
                modifier = Modifier,
                color = colorResource(R.color.inspection_title_color)
            )
        }
        // 销量
        detailProduct?.let {
            Text(
                text = "累计销量${detailProduct.saleNum}件",
                color = colorResource(R.color.inspection_title_color),
                fontSize = inspectionTextSize(CoreR.dimen.qb_px_14),
                fontWeight = FontWeight.Bold,
            )
        } ?: let {
            Text(
                text = "--",
                color = colorResource(R.color.inspection_second_title_color),
                fontSize = inspectionTextSize(CoreR.dimen.qb_px_14),
            )
        }
    }
    Spacer(modifier = Modifier.height(14.dp))
    // Background is applied before padding, so the colour also fills the 13dp side insets.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.container_bg_color))
            .padding(horizontal = 13.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Callback indices come from this order: 0 and 1 are sort tabs and 2 is the channel
        // checkbox. The index-2 check here and the sortType check in SimilarListGroupContent both
        // rely on it, so reordering changes what callers receive.
        val options = listOf("综合排序", "降价榜", "选择渠道")
        // Checkbox state lives only in this composable and is not keyed. Picking a sort tab clears
        // it, and toggling it flips it.
        val state: MutableState<Boolean> = remember { mutableStateOf(false) }
        options.forEachIndexed { index, text ->
            if (index == 2) {
                Row(
                    modifier = Modifier
                        .height(32.dp)
                        .weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CheckBox(modifier = Modifier.noRippleClickable {
                        state.value = !state.value
                        // Sends (2, 0) whether the box was just checked or unchecked, so the
                        // caller cannot tell the direction from the arguments.
                        onSelected.invoke(2, 0)
                    }, selected = state.value, showStroke = true)
                    Spacer(modifier = Modifier.width(7.dp))
                    Text(
                        text = text,
                        color = colorResource(R.color.inspection_title_color),
                        fontSize = inspectionTextSize(CoreR.dimen.qb_px_14),
                        fontWeight = FontWeight.Bold,
                    )
                }
                // This acts as continue, so the tab Box below is not emitted for the checkbox
                // entry.
                return@forEachIndexed
            }
            Box(
                modifier = Modifier
                    .weight(1f)
                    .background(
                        if (selected == index) colorResource(R.color.qb_color_F391BF)
                        else colorResource(R.color.container_bg_color),
                        RoundedCornerShape(4.dp)
                    )
                    .noRippleClickable {
                        // Choosing a sort tab unchecks the channel box, so the two are never shown
                        // active together.
                        state.value = false
                        onSelected.invoke(index, 0)
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = text,
                    color = if (selected == index) Color.White else colorResource(R.color.inspection_title_color),
                    fontWeight = if (selected == index) FontWeight.Bold else FontWeight.Medium,
                    fontSize = inspectionTextSize(CoreR.dimen.qb_px_14),
                )
            }
        }
    }
    Spacer(modifier = Modifier.height(15.dp))
}

@Composable
fun SameLowerContent(
    modifier: Modifier,
    detailProduct: Product?,
    lowerProduct: Product?,
    onClickBuy: ((Product) -> Unit),
) {
    // Nothing is drawn unless both products are present.
    detailProduct ?: return
    lowerProduct ?: return
    val dark = isDark()
    Column(
        modifier = modifier
            .background(
                color = if (dark) Color(0x3BFFB93B) else Color(0xFFFFF5EA),
                shape = RoundedCornerShape(12.dp)
            )
    ) {
        Row(
            modifier = Modifier
                .height(32.dp)
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.detail_same_lower_icon),
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = "同款更低价",
                color = Color(0xFFBC7628),
                fontSize = inspectionTextSize(CoreR.dimen.qb_px_14),
                fontWeight = FontWeight.Bold
            )
        }
        Row(
            modifier = Modifier
                .padding(
                    start = 2.dp,
                    end = 2.dp,
                    bottom = 2.dp
                )
                .fillMaxWidth()
                .background(
                    color = if (dark) Color(0xFF1D1D1D) else Color.White,
                    shape = RoundedCornerShape(
                        topStart = 4.dp,
                        topEnd = 4.dp,
                        bottomEnd = 12.dp,
                        bottomStart = 12.dp
                    )
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(12.dp))
            // fill = false lets the column shrink to its content but never take more than the
            // leftover width. The fixed 75dp buy button therefore always fits.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, false)
            ) {
                ConstraintLayout(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    val (priceLabelRef, mostSaveRef) = createRefs()

                    PriceText(
                        modifier = Modifier.constrainAs(priceLabelRef) {
                            start.linkTo(parent.start)
                            top.linkTo(parent.top)
                        },
                        siteId = lowerProduct.siteId,
                        price = lowerProduct.minPriceOfList,
                        textColor = colorResource(CoreR.color.list_of_product_price_text_color),
                        textSize = inspectionTextSize(CoreR.dimen.qb_px_24),
                        labelSize = inspectionTextSize(CoreR.dimen.qb_px_14),
                        inspectionTextSize(CoreR.dimen.qb_px_14),
                        labelBold = FontWeight.Bold
                    )

                    // 提示价格打折
                    val difPrice =
                        GWDHelper.subtract(detailProduct.minPrice, lowerProduct.minPriceOfList)
                    // The badge shows only when the detail price exceeds the lower price. For
                    // example, 99.0 minus 89.5 gives 9.5 and the badge appears, while a zero,
                    // negative or null difference hides it.
                    if (difPrice != null && difPrice > 0.0) {
                        Box(
                            modifier = Modifier
                                .height(20.dp)
                                .constrainAs(mostSaveRef) {
                                    // The badge sits 4dp after the price, with its bottom aligned
                                    // to the price's bottom, so it stays on the price's baseline
                                    // side whatever the price text size.
                                    start.linkTo(priceLabelRef.end, 4.dp)
                                    bottom.linkTo(priceLabelRef.bottom)
                                },
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The bottom-start corner is left square. The dark overlay below
                            // reuses this shape so it covers exactly the same outline.
                            val shape = RoundedCornerShape(
                                topStart = 8.dp,
                                topEnd = 8.dp,
                                bottomEnd = 8.dp
                            )
                            Box(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .background(
                                        color = if (dark) Color(0xFF392F25) else Color(
                                            0xFFFEF3EE
                                        ),
                                        shape = shape
                                    )
                                    .padding(horizontal = 4.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = "多省约${
                                        GWDHelper.formatPriceNum(
                                            difPrice
                                        ) ?: ""
                                    }元",
                                    color = if (dark) Color(0xFFF4AB59) else Color(0xFFBC7628),
                                    fontSize = inspectionTextSize(CoreR.dimen.qb_px_12)
                                )
                            }
                            // 遮罩效果
                            Box(
                                modifier = Modifier
                                    .matchParentSize()
                                    .background(
                                        color = if (dark) Color(0x26000000) else Color.Transparent,
                                        shape = shape
                                    )
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(7.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The tag only appears for a non-empty suffix. Suffixes other than the three
                    // named ones fall back to the same red gradient as "自营".
                    if ((lowerProduct.market?.suffix ?: "").isNotEmpty()) {
                        Box(
                            modifier = Modifier
                                .background(
                                    brush = Brush.horizontalGradient(
                                        (lowerProduct.market?.suffix ?: "")
                                            .let { suffix ->
                                                if (suffix == "自营") listOf(
                                                    Color(0xFFF6251D),
                                                    Color(0xFFFF5D36)
                                                )
                                                else if (suffix == "旗舰店") listOf(
                                                    Color(0xFFFF5D36),
                                                    Color(0xFFF88633)
                                                )
                                                else if (suffix == "天猫超市") listOf(
                                                    Color(0xFF36AC00),
                                                    Color(0xFF24C63F)
                                                )
                                                else listOf(
                                                    Color(0xFFF6251D),
                                                    Color(0xFFFF5D36)
                                                )
                                            }
                                    ),
                                    shape = RoundedCornerShape(2.dp)
                                )
                                .padding(horizontal = 2.dp, vertical = 1.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = (lowerProduct.market?.suffix ?: ""),
                                fontSize = inspectionTextSize(CoreR.dimen.qb_px_10),
                                color = Color.White
                            )
                        }
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                    Text(
                        text = lowerProduct.market?.shopName ?: "",
                        color = colorResource(CoreR.color.list_of_product_market_text_color),
                        fontSize = inspectionTextSize(CoreR.dimen.qb_px_13),
                        overflow = TextOverflow.MiddleEllipsis,
                        softWrap = false,
                        maxLines = 1,
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))
            }
            // In dark mode the border uses a half-alpha red while the text below stays opaque, so
            // the outline reads softer than the label.
            val color = Color(if (dark) 0x80FF635C else 0xFFFF463D)
            // Remembered on lowerProduct and onClickBuy, so the same lambda instance is reused
            // until either changes.
            val onClick = remember(lowerProduct, onClickBuy) { ({ onClickBuy.invoke(lowerProduct) }) }
            Row(
                modifier = Modifier
                    .size(
                        width = 75.dp,
                        height = 28.dp,
                    )
                    .border(
                        width = 0.5.dp,
                        color = color,
                        shape = RoundedCornerShape(6.dp)
                    )
                    .noRippleClickable(onClick = onClick),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                Text(
                    text = "去购买",
                    color = Color(if (dark) 0xFFFF635C else 0xFFFF463D),
                    fontSize = inspectionTextSize(CoreR.dimen.qb_px_13)
                )
                Spacer(modifier = Modifier.width(4.dp))
                Image(
                    painter = painterResource(R.drawable.detail_same_lower_buy_arrow),
                    contentDescription = "去购买>",
                    modifier = Modifier.size(12.dp)
                )
            }
            Spacer(modifier = Modifier.width(12.dp))
        }
    }

}

@Composable
fun SimilarListGroupContent(
    detailProduct: Product,
    similarList: List<Product?>,
    similarListTotal: Int,
    onItemSelected: (Int, Int) -> Unit,
    onItemListener: (Int, Product) -> Unit,
) {

    // Keyed on listSortType, so a product whose listSortType changes resets the local selection.
    // Between such changes, header clicks update it at once, so the highlight follows the tap.
    val sortType = remember(detailProduct.listSortType) {
        mutableStateOf(detailProduct.listSortType)
    }

    Column() {
        Spacer(modifier = Modifier.height(15.dp))
        SimilarListHeaderContent(
            detailProduct = detailProduct,
            similarListTotal = similarListTotal,
            selected = sortType.value,
            onSelected = { index, page ->
                sortType.value = index
                onItemSelected.invoke(index, page)
            }
        )

        // Index 2 is the channel checkbox, not a sort tab. While it is active, an empty list does
        // not show the empty message, so the header stays and the same-lower card can still
        // appear.
        if (similarList.isEmpty()
            && sortType.value != 2
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(R.color.container_bg_color))
                    .padding(vertical = 30.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier.padding(vertical = 30.dp),
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = "没有相似数据哦～",
                        color = colorResource(R.color.inspection_second_title_color),
                        fontSize = inspectionTextSize(CoreR.dimen.qb_px_13)
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    // The escaped dollar signs are literal characters in the text, not string
                    // templates.
                    Text(
                        text = "\$抱歉，暂无标签相似\$商品！",
                        color = colorResource(R.color.qb_px_18_F294BD),
                        fontSize = inspectionTextSize(CoreR.dimen.qb_px_13)
                    )
                }
            }
        }
        else {

            val sameLowerProduct = remember(detailProduct.sameLowerProduct) {
                mutableStateOf(false)
            }
            // This reports the same-lower product to onItemListener with index -1, which keeps it
            // apart from list positions 0 and up. The flag is remembered per sameLowerProduct, so
            // the report runs once per distinct product. Without the flag it would fire on every
            // recomposition. The card below only appears after a product with a non-null siteId
            // has been reported.
            if (sameLowerProduct.value.not()
                && detailProduct.sameLowerProduct?.siteId != null) {
                onItemListener.invoke(-1, detailProduct.sameLowerProduct!!)
                sameLowerProduct.value = true
            }
            // 同款更低价
            if (sameLowerProduct.value) {
                Spacer(modifier = Modifier.height(16.dp))
                SameLowerContent(
                    modifier = Modifier.padding(horizontal = 13.dp),
                    detailProduct = detailProduct,
                    lowerProduct = detailProduct.sameLowerProduct,
                    onClickBuy = { onItemListener.invoke(-1, it) }
                )
                Spacer(modifier = Modifier.height(16.dp))
            }
            Column {
                // The Spacer is emitted before the null check, so a null entry still adds a 10dp
                // gap.
                similarList.mapIndexed { index, product ->
                    Spacer(modifier = Modifier.height(10.dp))
                    product ?: return@mapIndexed
                    // bottomLast counts null entries too. If the final entry is null, no drawn
                    // item is marked last.
                    DetailSimilarProductItem(
                        product = product,
                        bottomLast = index >= similarList.size - 1,
                        onItemListener = onItemListener,
                    )

                }
            }

        }
    }
}

/**
 * Renders the popup in the light theme only.
 */
@Preview
@Composable
fun DetailBottomContentClosePopupPreview() {
    WGTTheme(darkTheme = false) {
        DetailBottomContentClosePopup(
            closeListener = {},
            hideTitle = 8169
        )
    }
}

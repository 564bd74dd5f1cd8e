package com.gallavan.app.detail.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.gallavan.app.detail.R
import com.gallavan.core.compose.DangText
import com.gallavan.core.compose.PRICE_FONTFAMILY
import com.gallavan.core.compose.PriceText
import com.gallavan.core.compose.PromoLabelItemContent
import com.gallavan.core.compose.isDark
import com.gallavan.core.compose.noRippleClickable
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.compose.inspectionTextSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.gallavan.app.enty.Product
import com.wg.module_core.R as CoreR
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.Dimension
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.gallavan.app.enty.Coupon
import com.gallavan.app.enty.Rebate
import android.content.Context
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.gallavan.app.detail.widget.ExpandProductDetailTitle

/**
 * 详情页价格区：到手价、优惠前价格、多件价，以及促销标签、优惠券和返利入口。
 */
@Composable
fun PromoPriceContent(
    modifier: Modifier = Modifier,
    promoPriceUiState: PromoPriceUiState,
    promoActions: UrlProductPromoActions,
    rebateActions: RebateActions,
    onCouponClick: () -> Unit
) {
    // Returns before drawing anything when there is no promotion price, after-coupon price, promo
    // label, coupon or rebate. A product that has only a page price therefore gets no price card
    // at all.
    if (promoPriceUiState.promotionPrice == null && promoPriceUiState.afterCouponPrice == null && promoPriceUiState.promos.orEmpty().isEmpty() && promoPriceUiState.coupon == null && promoPriceUiState.rebate == null) return
    val isDark = isDark()
    val backgroundColor = if (isDark) Color(0xFF1D1D1D) else Color.White
    var priceWidth by remember { mutableIntStateOf(0) }
    // Keyed on mCouponPrice so that a new multi-buy value starts again at 0. Otherwise the right
    // edge of the previous row would decide the overlap.
    var mCouponPriceRight by remember(promoPriceUiState.mCouponPrice) { mutableIntStateOf(0) }
    var worthLabelWidth by remember { mutableIntStateOf(0) }
    // All three widths come from layout callbacks, so this check uses the sizes from the previous
    // layout pass, and a changed size triggers recomposition. When there is no multi-buy row, the
    // worth label is never hidden.
    val worthLabelOverlaps = promoPriceUiState.mCouponPrice != null && hasWorthLabelOverlap(priceWidth, worthLabelWidth, mCouponPriceRight)

    Box(
        modifier = modifier
            .background(color = backgroundColor, shape = RoundedCornerShape(12.dp))
            .padding(start = 12.dp, end = 12.dp)
    ) {
        // 价保标签，与多件价重叠时不显示
        if (promoPriceUiState.isPriceProtected && !worthLabelOverlaps) {
            // Once the label is hidden because of an overlap, onSizeChanged stops firing.
            // worthLabelWidth then keeps its last value, so the label stays hidden until
            // priceWidth or mCouponPriceRight changes. The top padding comes after onSizeChanged
            // and is vertical only, so the width reported is the label's own width.
            WorthLabelContent(
                Modifier
                    .onSizeChanged { worthLabelWidth = it.width }
                    .padding(top = 12.dp)
                    .align(Alignment.TopEnd)
                    .noRippleClickable { promoActions.onClickWorthLabel() }
            )
        }
        Column (modifier = Modifier.fillMaxWidth()) {
            // The "预估到手价" title appears only without a multi-buy row. With one, a plain 8dp gap
            // keeps the top spacing instead.
            if (promoPriceUiState.mCouponPrice == null) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "预估到手价",
                        color = Color(if (isDark) 0xFFD9D9D9 else 0xFF333333),
                        fontSize = com.gallavan.core.compose.inspectionTextSize(sizeDimen = com.wg.module_core.R.dimen.qb_px_11),
                        modifier = Modifier.padding(top = 12.dp)
                    )
                }
            } else {
                Spacer(modifier = Modifier.height(8.dp))
            }
            // 价格、优惠前价格与多件价的排版
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .onSizeChanged { priceWidth = it.width }
            ) {
                val (priceRef, priceDiscountRef, couponRef) = createRefs()
                Box(modifier = Modifier.constrainAs(priceRef) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                }) {
                    // Shows a single big price, chosen in this priority: promotionPrice, then
                    // afterCouponPrice, then pagePrice. Only promotionPrice uses the themed color
                    // resource; the two fallbacks use fixed red.
                    if (promoPriceUiState.promotionPrice != null) {
                        PriceText(
                            Modifier,
                            promoPriceUiState.siteId,
                            promoPriceUiState.promotionPrice,
                            colorResource(com.wg.module_core.R.color.list_of_product_price_text_color),
                            com.gallavan.core.compose.inspectionTextSize(sizeDimen = com.wg.module_core.R.dimen.qb_px_36),
                            com.gallavan.core.compose.inspectionTextSize(sizeDimen = com.wg.module_core.R.dimen.qb_px_24),
                            com.gallavan.core.compose.inspectionTextSize(sizeDimen = com.wg.module_core.R.dimen.qb_px_24),
                            FontWeight.Bold,
                        )
                    } else if (promoPriceUiState.afterCouponPrice != null) {
                        PriceText(
                            Modifier,
                            promoPriceUiState.siteId,
                            promoPriceUiState.afterCouponPrice,
                            Color(0xFFFF463D),
                            com.gallavan.core.compose.inspectionTextSize(sizeDimen = com.wg.module_core.R.dimen.qb_px_36),
                            com.gallavan.core.compose.inspectionTextSize(sizeDimen = com.wg.module_core.R.dimen.qb_px_24),
                            com.gallavan.core.compose.inspectionTextSize(sizeDimen = com.wg.module_core.R.dimen.qb_px_24),
                            FontWeight.Bold,
                        )
                    } else if (promoPriceUiState.pagePrice != null) {
                        PriceText(
                            Modifier,
                            promoPriceUiState.siteId,
                            promoPriceUiState.pagePrice,
                            Color(0xFFFF463D),
                            com.gallavan.core.compose.inspectionTextSize(sizeDimen = com.wg.module_core.R.dimen.qb_px_36),
                            com.gallavan.core.compose.inspectionTextSize(sizeDimen = com.wg.module_core.R.dimen.qb_px_24),
                            com.gallavan.core.compose.inspectionTextSize(sizeDimen = com.wg.module_core.R.dimen.qb_px_24),
                            FontWeight.Bold,
                        )
                    }
                }

                // 折扣原价
                if ((promoPriceUiState.promotionPrice != null || promoPriceUiState.afterCouponPrice != null) && promoPriceUiState.pagePrice != null) {
                    // Shown only when the big price came from promotionPrice or afterCouponPrice,
                    // so pagePrice is never repeated as its own "before" price.
                    val priceBeforeDiscount = Color(if (isDark) 0xFFBBBBBB else 0xFF888888)
                    // A null result leaves only the "优惠前: " label with no amount.
                    val priceBeforeDiscountText = GWDHelper.getPrice(promoPriceUiState.siteId, promoPriceUiState.pagePrice)
                    DangText(
                        modifier = Modifier.constrainAs(priceDiscountRef) {
                            // Bottom-aligned to the big price so the small text sits on the
                            // price's lower edge instead of being centered against the larger
                            // font.
                            bottom.linkTo(priceRef.bottom)
                            start.linkTo(priceRef.end, margin = 4.dp)
                        },
                        text = "优惠前: ${priceBeforeDiscountText ?: ""}",
                        color = priceBeforeDiscount,
                        fontSize = com.gallavan.core.compose.inspectionTextSize(sizeDimen = com.wg.module_core.R.dimen.qb_px_11)
                    )
                }

                // 多件购买的件数与单价
                if (promoPriceUiState.mCouponPrice != null) {
                    Row(
                        modifier = Modifier
                            .constrainAs(couponRef) {
                                // Placed 8dp under the big price and start-aligned with it.
                                // Because the overlap check measures this row against the worth
                                // label, which is pinned to the top end, it has to stay in this
                                // column.
                                top.linkTo(priceRef.bottom, margin = 8.dp)
                                start.linkTo(priceRef.start)
                            }
                            .onGloballyPositioned { layoutCoordinates ->
                                mCouponPriceRight = layoutCoordinates.positionInParent().x.toInt() + layoutCoordinates.size.width
                            }
                            .height(20.dp)
                            .border(width = 0.5.dp, color = Color(0xFFF0BE8D), RoundedCornerShape(5.dp))
                            .padding(horizontal = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        if (promoPriceUiState.mCouponPrice.buyCount != null) {
                            DangText(
                                text = "买${promoPriceUiState.mCouponPrice.buyCount}件",
                                fontSize = com.gallavan.core.compose.inspectionTextSize(sizeDimen = com.wg.module_core.R.dimen.qb_px_11),
                                color = Color(0xFFBC7628),
                            )
                        }
                        // The divider and its 4dp gaps appear only when both the count and the
                        // unit price exist. If both are null, the bordered 20dp row is still
                        // drawn, just empty.
                        if (promoPriceUiState.mCouponPrice.buyCount != null && promoPriceUiState.mCouponPrice.price != null) {
                            Spacer(modifier = Modifier.width(4.dp))
                            Spacer(
                                modifier = Modifier
                                    .size(width = 0.5.dp, height = 12.dp)
                                    .background(Color(0xFFF0BE8D))
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                        }
                        if (promoPriceUiState.mCouponPrice.price != null) {
                            DangText(
                                text = "${GWDHelper.getPrice(promoPriceUiState.siteId, promoPriceUiState.mCouponPrice.price) ?: ""}/件",
                                color = Color(0xFFBC7628),
                                fontSize = com.gallavan.core.compose.inspectionTextSize(sizeDimen = com.wg.module_core.R.dimen.qb_px_11),
                                fontFamily = PRICE_FONTFAMILY,
                                maxLines = 1
                            )
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(8.dp))

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The bottom padding exists only when at least one of promos, coupon or rebate is
                // shown. Otherwise the card ends with the 8dp spacer under the price.
                if (promoPriceUiState.promos.orEmpty().isNotEmpty() || promoPriceUiState.coupon != null || promoPriceUiState.rebate != null) {
                    Column(
                        modifier = Modifier
                            .padding(bottom = 12.dp)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        if (promoPriceUiState.promos.orEmpty().isNotEmpty()) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .noRippleClickable {
                                        // A tap on the row opens the first entry of promoPlans,
                                        // which is a separate list from promos. If promoPlans is
                                        // null or empty, the tap does nothing.
                                        promoPriceUiState.promoPlans?.firstOrNull()?.let { promoActions.onClickFavorableLabel(it) }
                                    },
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                val promoScrollState = rememberScrollState()
                                // weight(1f, fill = false) lets the labels shrink to their content
                                // when few and scroll when many. Either way, the arrow image keeps
                                // its 12dp at the end.
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .weight(1f, fill = false)
                                        .horizontalScroll(promoScrollState),
                                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                                ) {
                                    promoPriceUiState.promos.orEmpty().forEach { promoItem ->
                                        PromoLabelItemContent(
                                            Modifier.noRippleClickable {
                                                // Each label reports its own item; the surrounding
                                                // row handles taps outside the labels.
                                                promoActions.onClickItemPromo(promoItem)
                                            },
                                            promoItem
                                        )
                                    }
                                }
                                Image(
                                    painter = painterResource(id = R.drawable.detail_promo_flow_arrow_icon),
                                    contentDescription = "更多促销",
                                    modifier = Modifier.size(12.dp)
                                )
                            }
                        }
                        if (promoPriceUiState.coupon != null) {
                            // The coupon and rebate entries are spaced 12dp apart by the enclosing
                            // column, so neither adds its own margin.
                            CouponXMLContent(
                                Modifier.fillMaxWidth(),
                                promoPriceUiState.coupon,
                                onCouponClick,
                            )
                        }
                        if (promoPriceUiState.rebate != null) {
                            RebateXMLContent(
                                Modifier.fillMaxWidth(),
                                promoPriceUiState.rebate,
                                rebateActions
                            )
                        }
                    }
                }
            }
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
                        color = colorResource(CoreR.color.list_of_product_price_text_color),
                        intSize = inspectionTextSize(CoreR.dimen.qb_px_24),
                        inspectionTextSize(CoreR.dimen.qb_px_14))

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

// Bottom bar of the product detail screen: the same/similar/lower-price block on the left,
// then the price-alert and buy buttons.
@Composable
fun DetailBottomContent(
    modifier: Modifier = Modifier,
    uiState: DetailBottomUIState,
    actions: DetailBottomActions
) {
    // Theme is read once and reused for every colour choice below, so all parts switch together.
    val isDarkTheme = isDark()
    Box(
        modifier = modifier.background(
            if (isDarkTheme) Color(0xFF1D1D1D) else Color.White
        ),
        contentAlignment = Alignment.TopStart
    ) {
        // The 0.5dp hairline is drawn only in the light theme. It is the first child, so the Row
        // overlays it, and the Row's 8dp vertical padding keeps content clear of it.
        if (!isDarkTheme) {
            Box(
                modifier = Modifier
                    .height(0.5.dp)
                    .fillMaxWidth()
                    .background(Color(0xFFDFDFDF))
            )
        }
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(11.dp),
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier
                    .width(100.dp)
                    .fillMaxHeight()
                    .background(
                        Color(if (isDarkTheme) 0xFF111111 else 0xFFF8F9F8),
                        RoundedCornerShape(8.dp)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // Difference between the lower product's price and the lowest product's price
                val lowerWarePrice = GWDHelper.subtract(
                    uiState.lowerProduct?.run { minPriceOfList ?: minPrice },
                    uiState.lowestProduct?.run { minPriceOfList ?: minPrice }
                )
                // Branches are tried in priority order: lower-price product, then same product,
                // then similar product, then the find-same entry. The first matching branch fills
                // the 100dp block. If none matches, the block stays an empty tinted box. The first
                // two branches show the same lower-price product. They differ only in that this
                // one passes showLabel = false when the lower product's price minus the lowest
                // product's price is positive; the next one leaves showLabel at its default.
                if (lowerWarePrice != null && lowerWarePrice > 0) {
                    SameSimilarOrSameLowerBottomContent(
                        modifier = Modifier.fillMaxSize(),
                        product = uiState.lowerProduct!!,
                        priceTextColor = colorResource(R.color.detail_bottom_button_samelowest_text_color),
                        showLabel = false,
                        descText = "同款更低价"
                    ) { actions.onClickType.invoke(2) }
                } else if (uiState.lowerProduct != null) {
                    // Lower product exists but the price difference is missing, zero or negative,
                    // so showLabel keeps its default here.
                    SameSimilarOrSameLowerBottomContent(
                        modifier = Modifier.fillMaxSize(),
                        product = uiState.lowerProduct as Product,
                        priceTextColor = colorResource(R.color.detail_bottom_button_samelowest_text_color),
                        descText = "同款更低价"
                    ) { actions.onClickType.invoke(2) }
                } else if (uiState.sameProduct != null) {
                    // Each entry reports its own type code to onClickType: 2 for lower price, 3
                    // for same product, 4 for similar product and 1 for find-same.
                    SameSimilarOrSameLowerBottomContent(
                        modifier = Modifier.fillMaxSize(),
                        product = uiState.sameProduct as Product,
                        priceTextColor = Color(if (isDarkTheme) 0xFFD9D9D9 else 0xFF333333),
                        showLabel = true,
                        descText = "同款"
                    ) { actions.onClickType.invoke(3) }
                } else if (uiState.similarProduct != null) {
                    SameSimilarOrSameLowerBottomContent(
                        modifier = Modifier.fillMaxSize(),
                        product = uiState.similarProduct as Product,
                        priceTextColor = Color(if (isDarkTheme) 0xFFD9D9D9 else 0xFF333333),
                        showLabel = true,
                        descText = "相似款"
                    ) { actions.onClickType.invoke(4) }
                } else if (uiState.isBottomSameImageVisible()) {
                    // Reached only when there is no lower, same or similar product and
                    // isBottomSameImageVisible() is true.
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .noRippleClickable(onClick = { actions.onClickType.invoke(1) }),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(R.mipmap.detail_image_same_switch),
                            contentDescription = "底部图片找同款"
                        )
                        Spacer(Modifier.width(4.dp))
                        Text(
                            text = "找同款",
                            color = colorResource(R.color.detail_bottom_button_samesimilar_text_color),
                            fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_14)
                        )
                    }
                }
            }
            // fillMaxSize here takes only the width remaining after the fixed 100dp block and the
            // 11dp spacing.
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Read once so the background choice and the label below always reflect the same
                // state.
                val isCollected = uiState.isCollected
                // Both buttons take weight(1f), so they split the width left after the 100dp block
                // and 11dp gap evenly. They have no gap between them. Only the outer corners are
                // rounded (left here, right on the buy button), so the pair reads as one pill.
                Box(
                    modifier = Modifier
                        .let { baseModifier ->
                            if (isCollected) {
                                // Collected state uses a translucent red fill instead of an
                                // outline.
                                baseModifier
                                    .fillMaxSize()
                                    .weight(1f)
                                    .background(
                                        color = Color(if (isDarkTheme) 0x40FF635C else 0x1AFF463D),
                                        shape = RoundedCornerShape(
                                            topStart = 8.dp,
                                            topEnd = 0.dp,
                                            bottomEnd = 0.dp,
                                            bottomStart = 8.dp
                                        )
                                    )
                            } else {
                                // The outline gradient runs in the opposite colour order to the
                                // buy button's fill, so the two halves mirror each other.
                                baseModifier
                                    .fillMaxSize()
                                    .weight(1f)
                                    .border(
                                        width = 1.dp,
                                        brush = Brush.horizontalGradient(
                                            if (isDarkTheme) listOf(
                                                Color(0xFFFF7F57),
                                                Color(0xFFFF554F)
                                            ) else listOf(
                                                Color(0xFFFF6433),
                                                Color(0xFFFF4741)
                                            )
                                        ),
                                        shape = RoundedCornerShape(
                                            topStart = 8.dp,
                                            topEnd = 0.dp,
                                            bottomEnd = 0.dp,
                                            bottomStart = 8.dp
                                        )
                                    )
                            }
                        }
                        .noRippleClickable(onClick = { actions.onClickCollection() }),
                    contentAlignment = Alignment.Center
                ) {
                    // Text colour is the same red in both themes and both states; only the
                    // surrounding fill or outline changes.
                    Text(
                        text = if (isCollected) "已设提醒" else "降价提醒",
                        color = Color(0xFFFF463D),
                        fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_14),
                        fontWeight = FontWeight.Bold
                    )
                }
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f)
                        .background(
                            brush = Brush.horizontalGradient(
                                if (isDarkTheme) listOf(
                                    Color(0xFFFF554F),
                                    Color(0xFFFF7F57)
                                ) else listOf(
                                    Color(0xFFFF4741),
                                    Color(0xFFFF6433)
                                )
                            ),
                            shape = RoundedCornerShape(
                                topStart = 0.dp,
                                topEnd = 8.dp,
                                bottomEnd = 8.dp,
                                bottomStart = 0.dp
                            )
                        )
                        .noRippleClickable(onClick = actions.onClickBuy),
                    contentAlignment = Alignment.Center
                ) {
                    DangText(
                        text = uiState.buyText,
                        color = Color.White,
                        fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_14),
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}

// The bottom same-image block shows only when there is no lower, same or similar product.
fun DetailBottomUIState.isBottomSameImageVisible(): Boolean {
    return lowerProduct == null && sameProduct == null && similarProduct == null
}

@Composable
fun DetailBottomSameImageExposureEffect(
    uiState: DetailBottomUIState,
    onVisibilityChanged: (Boolean) -> Unit,
) {
    val product = uiState.product
    val sameImageVisible = uiState.isBottomSameImageVisible()
    // Keyed on product id, source and visibility, so the callback fires once per change, not on
    // every recomposition.
    LaunchedEffect(product?.id, product?.from, sameImageVisible) {
        // With no product, no visibility is reported.
        if (product == null) return@LaunchedEffect
        onVisibilityChanged(sameImageVisible)
    }
}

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

/**
 * 详情页优惠券
 */
@Composable
fun CouponContent(modifier: Modifier = Modifier, coupon: Coupon?) {
    // A null coupon renders nothing, not an empty card.
    if (coupon == null) return
    ConstraintLayout(modifier = modifier) {
        val (
            price, label, btn,
        ) = createRefs()
        // The image has no constraints, so it sits at the top start. Its width-driven height sets
        // the layout's height. At 327 wide, 327 / 6.2884617 ≈ 52 tall.
        Image(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(6.2884617f),
            painter = painterResource(id = R.mipmap.detail_info_coupon_background),
            contentDescription = "优惠券背景"
        )
        DangText(
            modifier =
                Modifier
                    .constrainAs(price) {
                        start.linkTo(parent.start)
                        bottom.linkTo(parent.bottom)
                    },
            text = GWDHelper.formatPriceNum(coupon.price) ?: "",
            fontFamily = FontFamily(listOf(Font(R.font.price))),
            fontWeight = FontWeight.Bold, color = Color(0xFFFF463D),
            fontSize = inspectionTextSize(R.dimen.qb_px_26),
        )
        DangText(
            modifier =
                Modifier
                    .constrainAs(label) {
                        // Chained to the price's end, so the label moves right as the amount gets
                        // longer.
                        start.linkTo(anchor = price.end)
                        bottom.linkTo(parent.bottom)
                    },
            text = "元优惠券",
            color = Color(0xFFFF463D),
            fontSize = inspectionTextSize(R.dimen.qb_px_12),
        )
        // At 327 wide, this guideline sits at about 232.5, so the button area takes the right
        // ~29%.
        val guideline = createGuidelineFromStart(0.71100914f)
        Box(
            modifier = Modifier
                .constrainAs(btn) {
                    end.linkTo(parent.end)
                    start.linkTo(anchor = guideline)
                    bottom.linkTo(parent.bottom)
                    // The box wraps its text but stays within the guideline-to-end span.
                    width = Dimension.preferredWrapContent
                    height = Dimension.preferredWrapContent
                },
            contentAlignment = Alignment.Center,
        ) {
            DangText(
                modifier = Modifier,
                text = "领取",
                color = Color(0xFFFF463D),
                fontSize = inspectionTextSize(R.dimen.qb_px_12)
            )
        }
    }
}

// Rebate banner: background image, the rebate amount with its label,
// and a box placed to the right of a vertical guideline.
@Composable
fun RebateContent(modifier: Modifier = Modifier, rebate: Rebate?) {
    // A null rebate emits nothing, so the banner takes no space at all.
    if (rebate == null) {
        return
    }

    ConstraintLayout(modifier = modifier) {
        val (priceRef, priceLabel, button) = createRefs()

        // This image has no constraints, so it sits at the top-start corner and sets the layout's
        // height: width / 6.288… (360dp wide gives about 57dp).
        Image(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(6.2884615384f),
            painter = painterResource(id = R.mipmap.detail_rebate_background),
            contentDescription = "礼金背景",
        )

        DangText(
            modifier = Modifier.constrainAs(priceRef) {
                start.linkTo(parent.start, margin = 8.dp)
                top.linkTo(parent.top, margin = 8.dp)
            },
            text = GWDHelper.formatPriceNum(rebate.price) ?: "",
            color = Color(0xFFFF463D),
            fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_26),
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily(Font(com.wg.module_core.R.font.price))
        )

        DangText(
            modifier = Modifier.constrainAs(priceLabel) {
                start.linkTo(priceRef.end, margin = 4.dp)
                // Bottom edges align, so the smaller label lines up along the bottom of the larger
                // price text.
                bottom.linkTo(priceRef.bottom)
            },
            text = "元礼金",
            color = Color(0xFFFF463D),
            fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_12)
        )

        // At 360dp wide the guideline falls near 256dp, so the box is about 96dp wide once the 8dp
        // end margin is removed.
        val guideline = createGuidelineFromStart(0.711009174f)
        Box(
            modifier = Modifier.constrainAs(button) {
                start.linkTo(guideline)
                end.linkTo(parent.end, margin = 8.dp)
                top.linkTo(parent.top, margin = 6.dp)
                bottom.linkTo(parent.bottom, margin = 6.dp)

                // Both sizes follow the links, so the height is the banner's height minus 12dp.
                width = Dimension.fillToConstraints
                height = Dimension.fillToConstraints
            },
            contentAlignment = Alignment.Center
        ) {

        }
    }
}

// White rounded container with a red drop shadow.
@Composable
fun ShadowContent(modifier: Modifier) {
    // The shadow is applied before the background so it draws behind the white fill. Both use the
    // same 12dp shape so the shadow follows the rounded corners.
    val modifier0 = modifier
        .dropShadow(RoundedCornerShape(12.dp), Shadow(4.dp, Color.Red))
        .background(Color.White, RoundedCornerShape(12.dp))
    Box(
        modifier = modifier0,
        contentAlignment = Alignment.TopStart
    ) {
    }
}

// Hosts the expandable product title view; shows nothing when there is no product.
@Composable
fun ExpandProductTitleContent(
    modifier: Modifier,
    product: Product?,
    onClickProductTitle: (() -> Unit)? = null
) {
    // With no product, nothing is composed, so a title view created earlier leaves the
    // composition.
    if (product == null) {
        return
    }
    // AndroidView calls the factory only when it creates the view, so the callback set here stays
    // with that view.
    val factory: (Context) -> ExpandProductDetailTitle = remember(onClickProductTitle) {
        { context: Context ->
            ExpandProductDetailTitle(context).apply {
                setNeedBold(true)
                setContentTextSize(com.wg.module_core.R.dimen.qb_px_14)
                setContentTextColor(
                    ContextCompat.getColor(
                        context,
                        com.wg.module_core.R.color.list_of_product_title_text_color
                    )
                )
                setCallback(object : ExpandProductDetailTitle.Callback {
                    override fun onClickProductTitle() {
                        onClickProductTitle?.invoke()
                    }
                })
            }
        }
    }
    // Keyed on product, so a new product yields a new lambda and setContent runs again on the
    // existing view.
    val update: (ExpandProductDetailTitle) -> Unit = remember(product) {
        { view: ExpandProductDetailTitle ->
            view.setContent(product, object : ExpandProductDetailTitle.OnExpandStateChangeListener {
                override fun onExpand() {
                }

                override fun onCollapse() {
                }
            })
        }
    }
    return AndroidView(
        factory = factory,
        modifier = modifier,
        update = update
    )
}

// Worth-label overlap check: reports whether the coupon price reaches into the space
// the worth label takes at the right end of the price area.

fun hasWorthLabelOverlap(
    priceAreaWidth: Int,
    worthLabelWidth: Int,
    mCouponPriceRight: Int,
): Boolean {
    // Any non-positive size counts as no overlap.
    if (priceAreaWidth <= 0 || worthLabelWidth <= 0 || mCouponPriceRight <= 0) return false
    // Label starts at width minus label width: 300 and 80 overlap past 220.
    return mCouponPriceRight > priceAreaWidth - worthLabelWidth
}

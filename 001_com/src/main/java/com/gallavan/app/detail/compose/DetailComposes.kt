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
                        fontSize = com.gallavan.core.compose.inspectionTextSize(id = com.wg.module_core.R.dimen.qb_px_11),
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
                            com.gallavan.core.compose.inspectionTextSize(id = com.wg.module_core.R.dimen.qb_px_36),
                            com.gallavan.core.compose.inspectionTextSize(id = com.wg.module_core.R.dimen.qb_px_24),
                            com.gallavan.core.compose.inspectionTextSize(id = com.wg.module_core.R.dimen.qb_px_24),
                            FontWeight.Bold,
                        )
                    } else if (promoPriceUiState.afterCouponPrice != null) {
                        PriceText(
                            Modifier,
                            promoPriceUiState.siteId,
                            promoPriceUiState.afterCouponPrice,
                            Color(0xFFFF463D),
                            com.gallavan.core.compose.inspectionTextSize(id = com.wg.module_core.R.dimen.qb_px_36),
                            com.gallavan.core.compose.inspectionTextSize(id = com.wg.module_core.R.dimen.qb_px_24),
                            com.gallavan.core.compose.inspectionTextSize(id = com.wg.module_core.R.dimen.qb_px_24),
                            FontWeight.Bold,
                        )
                    } else if (promoPriceUiState.pagePrice != null) {
                        PriceText(
                            Modifier,
                            promoPriceUiState.siteId,
                            promoPriceUiState.pagePrice,
                            Color(0xFFFF463D),
                            com.gallavan.core.compose.inspectionTextSize(id = com.wg.module_core.R.dimen.qb_px_36),
                            com.gallavan.core.compose.inspectionTextSize(id = com.wg.module_core.R.dimen.qb_px_24),
                            com.gallavan.core.compose.inspectionTextSize(id = com.wg.module_core.R.dimen.qb_px_24),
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
                        fontSize = com.gallavan.core.compose.inspectionTextSize(id = com.wg.module_core.R.dimen.qb_px_11)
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
                                fontSize = com.gallavan.core.compose.inspectionTextSize(id = com.wg.module_core.R.dimen.qb_px_11),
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
                                fontSize = com.gallavan.core.compose.inspectionTextSize(id = com.wg.module_core.R.dimen.qb_px_11),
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

/*
 * Compose UI for the product detail screen: the promo price card with its worth label, multi-piece
 * badge, promo labels, coupon and rebate rows, the same-product lower-price card, the bottom
 * action bar, the price-history chart with its touch popup and real-price list, and the same and
 * similar product lists. The composables read UI state objects from the caller and report clicks
 * through action objects or lambdas. Local state covers measured sizes in the price card, the
 * selected history period, the promo-line flag and the chart's saved state. The price card
 * measures its price area, the badge's right edge and the worth label width in layout callbacks,
 * then feeds them to hasWorthLabelOverlap on the next composition to decide whether the label is
 * drawn. A chart touch goes from the chart state's selection through resolveTouchContent, which
 * matches points to per-day promotion data and drops repeated prices, into PriceHistoryTouchPopup.
 */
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import com.gallavan.app.enty.Revealed
import com.gallavan.core.compose.DangImage
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import com.gallavan.core.compose.DashedDivider
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.foundation.clickable
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.IntSize
import com.gallavan.core.view.chartnew.compose.ChartGestureEvent
import com.gallavan.core.view.chartnew.compose.DetailLineChart
import com.gallavan.core.view.chartnew.compose.DetailLineChartState
import com.gallavan.core.view.chartnew.compose.axisFraction
import com.gallavan.core.util.DateUtils
import com.gallavan.core.view.chartnew.compose.ChartLine
import com.gallavan.core.view.chartnew.compose.ChartPoint
import com.gallavan.core.view.chartnew.compose.DetailLineChartDefaults
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.draw.alpha
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.ui.platform.LocalContext
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.compose.draw9Patch
import com.gallavan.app.enty.Market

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
    // Returns before drawing anything when the promotion price, after-coupon price, promo list,
    // coupon and rebate are all absent. A state with only a page price, or only a multi-piece
    // price, therefore shows no card, even though the price branches below could draw a page
    // price.
    if (promoPriceUiState.promotionPrice == null && promoPriceUiState.afterCouponPrice == null && promoPriceUiState.promos.orEmpty().isEmpty() && promoPriceUiState.coupon == null && promoPriceUiState.rebate == null) return
    val isDark = isDark()
    val backgroundColor = if (isDark) Color(0xFF1D1D1D) else Color.White
    // Width of the price ConstraintLayout, written by its onSizeChanged callback. It starts at 0,
    // and hasWorthLabelOverlap treats any zero input as no overlap, so the worth label is drawn on
    // the first pass before any measurement exists.
    var priceWidth by remember { mutableIntStateOf(0) }
    // Right edge of the multi-piece badge in the price layout's coordinates (x offset plus width).
    // Keying remember on mCouponPrice resets it to 0 whenever a different multi-piece price
    // arrives, so the overlap test waits for the new badge to be measured instead of reusing the
    // old badge's edge.
    var mCouponPriceRight by remember(promoPriceUiState.mCouponPrice) { mutableIntStateOf(0) }
    // Measured width of the worth label. Because it is remembered here in the parent, the last
    // width survives after the label leaves composition. Once the label is hidden for overlapping,
    // the next composition still sees its old width and keeps it hidden, rather than flipping back
    // and forth.
    var worthLabelWidth by remember { mutableIntStateOf(0) }
    // Overlap only counts when a multi-piece badge exists. The three sizes are written by layout
    // callbacks, so a change in them brings another composition where this check sees the new
    // numbers. For example, a 300 px price area, a 90 px label and a badge ending at 230 px give
    // 230 > 210, and the label is dropped.
    val worthLabelOverlaps = promoPriceUiState.mCouponPrice != null && hasWorthLabelOverlap(priceWidth, worthLabelWidth, mCouponPriceRight)

    Box(
        modifier = modifier
            .background(color = backgroundColor, shape = RoundedCornerShape(12.dp))
            .padding(start = 12.dp, end = 12.dp)
    ) {
        // 价保标签，与多件价重叠时不显示
        if (promoPriceUiState.isPriceProtected && !worthLabelOverlaps) {
            // Drawn inside the same Box as the price column and aligned to the top end, so it
            // floats over the price area instead of taking space in it. That is why overlap with
            // the badge has to be measured. Only top padding follows the size callback, so the
            // recorded width is the label's own width.
            WorthLabelContent(
                Modifier
                    .onSizeChanged { worthLabelWidth = it.width }
                    .padding(top = 12.dp)
                    .align(Alignment.TopEnd)
                    .noRippleClickable { promoActions.onClickWorthLabel() }
            )
        }
        Column (modifier = Modifier.fillMaxWidth()) {
            // Without a multi-piece price the card starts with the caption row. With one, the
            // caption is left out and only an 8dp gap comes before the price.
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
                // Three references: the main price, the pre-discount caption to its right sharing
                // its bottom edge, and the multi-piece badge under the price aligned to its start.
                // The layout's measured width feeds priceWidth for the overlap check.
                val (priceRef, priceDiscountRef, couponRef) = createRefs()
                Box(modifier = Modifier.constrainAs(priceRef) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                }) {
                    // The main price is the first non-null of promotionPrice, afterCouponPrice and
                    // pagePrice. Only the promotion price takes the resource color; the two
                    // fallbacks use a fixed color. If all three are null the Box stays empty, and
                    // the references anchored to it sit at the parent's top start.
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
                    // Shown only when a discounted price is on screen and a page price exists to
                    // compare with. When promotionPrice is null, the price on screen is
                    // afterCouponPrice. A null result from GWDHelper.getPrice leaves just the
                    // caption text.
                    val priceBeforeDiscount = Color(if (isDark) 0xFFBBBBBB else 0xFF888888)
                    val priceBeforeDiscountText = GWDHelper.getPrice(promoPriceUiState.siteId, promoPriceUiState.pagePrice)
                    DangText(
                        modifier = Modifier.constrainAs(priceDiscountRef) {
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
                    // The global-position callback records the badge's right edge relative to the
                    // ConstraintLayout: a badge placed at x = 0 with width 180 px stores 180. It
                    // comes before height, border and padding in the chain, so the measured box
                    // includes the border and the horizontal padding.
                    Row(
                        modifier = Modifier
                            .constrainAs(couponRef) {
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
                        // The count text and the per-piece price are each drawn only when present.
                        // A badge with neither is just an empty bordered box.
                        if (promoPriceUiState.mCouponPrice.buyCount != null) {
                            DangText(
                                text = "买${promoPriceUiState.mCouponPrice.buyCount}件",
                                fontSize = com.gallavan.core.compose.inspectionTextSize(sizeDimen = com.wg.module_core.R.dimen.qb_px_11),
                                color = Color(0xFFBC7628),
                            )
                        }
                        // The 0.5dp rule, with 4dp gaps on both sides, is added only when both
                        // parts are present, so a single part has no stray separator.
                        if (promoPriceUiState.mCouponPrice.buyCount != null && promoPriceUiState.mCouponPrice.price != null) {
                            Spacer(modifier = Modifier.width(4.dp))
                            Spacer(
                                modifier = Modifier
                                    .size(width = 0.5.dp, height = 12.dp)
                                    .background(Color(0xFFF0BE8D))
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                        }
                        // A null from GWDHelper.getPrice leaves just the per-piece suffix. The
                        // price font and maxLines = 1 keep the unit price on one line inside the
                        // fixed 20dp badge.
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
                // The promo, coupon and rebate rows get their own column with bottom padding only
                // when at least one of them exists. Otherwise the card ends after the 8dp spacer,
                // without that extra padding.
                if (promoPriceUiState.promos.orEmpty().isNotEmpty() || promoPriceUiState.coupon != null || promoPriceUiState.rebate != null) {
                    Column(
                        modifier = Modifier
                            .padding(bottom = 12.dp)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        if (promoPriceUiState.promos.orEmpty().isNotEmpty()) {
                            // Tapping the promo row opens the first entry of promoPlans, if there
                            // is one. promoPlans is a separate list from promos, so the row can
                            // show labels while its own click does nothing when promoPlans is null
                            // or empty.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .noRippleClickable {
                                        promoPriceUiState.promoPlans?.firstOrNull()?.let { promoActions.onClickFavorableLabel(it) }
                                    },
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // The labels scroll horizontally inside a row weighted with fill =
                                // false. They take only the width they need and leave room for the
                                // trailing arrow instead of pushing it off screen.
                                val promoScrollState = rememberScrollState()
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .weight(1f, fill = false)
                                        .horizontalScroll(promoScrollState),
                                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                                ) {
                                    // Each label reports its own promo item through
                                    // onClickItemPromo. This is separate from the row-level
                                    // handler, which uses promoPlans.
                                    promoPriceUiState.promos.orEmpty().forEach { promoItem ->
                                        PromoLabelItemContent(
                                            Modifier.noRippleClickable {
                                                promoActions.onClickItemPromo(promoItem)
                                            },
                                            promoItem
                                        )
                                    }
                                }
                                // The arrow sits outside the scrolling row, so it stays at the end
                                // while the labels scroll.
                                Image(
                                    painter = painterResource(id = R.drawable.detail_promo_flow_arrow_icon),
                                    contentDescription = "更多促销",
                                    modifier = Modifier.size(12.dp)
                                )
                            }
                        }
                        // The coupon row hands its click straight to the caller's onCouponClick
                        // rather than going through promoActions. The rebate row gets
                        // rebateActions.
                        if (promoPriceUiState.coupon != null) {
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
    // A fixed 24dp pill: a 4dp lead, 20dp icon, 2dp gap, caption, 5dp gap, a 3 by 6 dp arrow and a
    // 9dp tail. The background tint and text color follow the theme. Click handling and top
    // padding come in through the caller's modifier.
    var isDark = isDark()
    Row(modifier = modifier
        .height(24.dp)
        .background(
        color = Color(if (isDark) 0x4D61D7D8 else 0x1F4DD2D2),
        shape = RoundedCornerShape(4.dp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(4.dp))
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
        Spacer(modifier = Modifier.width(9.dp))
    }
}

/**
 * Same-product lower-price card: a header row, then an inner panel with the lower product's price,
 * a savings badge, its market suffix and shop name, and a fixed-size buy button. Nothing is drawn
 * unless both products are present. The buy button passes the lower product, not the detail
 * product, to onClickBuy.
 */
@Composable
fun SameLowerContent(
    modifier: Modifier,
    detailProduct: Product?,
    lowerProduct: Product?,
    onClickBuy: ((Product) -> Unit),
) {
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
        // The 32dp header holds a 16dp icon and a bold caption whose color does not change with
        // the theme.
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
        // The inner panel is inset 2dp on the sides and bottom but not the top, so the outer
        // tinted background shows as a thin frame around it. Its top corners (4dp) are tighter
        // than its bottom ones (12dp), which match the outer card.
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
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, false)
            ) {
                // The savings badge is placed 4dp right of the price and bottom-aligned with it.
                // Without a positive difference only the price is laid out.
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
                    // The badge needs a positive difference between the detail product's minPrice
                    // and the lower product's minPriceOfList. If subtract returns 10.0 for 29.9
                    // minus 19.9, that value goes through formatPriceNum into the caption. An
                    // equal, negative or null result hides the badge.
                    if (difPrice != null && difPrice > 0.0) {
                        Box(
                            modifier = Modifier
                                .height(20.dp)
                                .constrainAs(mostSaveRef) {
                                    start.linkTo(priceLabelRef.end, 4.dp)
                                    bottom.linkTo(priceLabelRef.bottom)
                                },
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Three rounded corners and a square bottom-start corner. The overlay
                            // Box below reuses this shape and is sized by matchParentSize, so it
                            // covers the badge without changing its measurement. It darkens the
                            // badge in dark mode and is transparent otherwise.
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
                    if ((lowerProduct.market?.suffix ?: "").isNotEmpty()) {
                        // The market suffix picks the gradient. Three specific suffix strings get
                        // their own color pairs, and any other non-empty suffix falls back to the
                        // same pair as the first case. An empty or missing suffix skips both the
                        // badge and the 8dp spacer after it.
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
                    // The shop name is one unwrapped line ellipsized in the middle, so both its
                    // start and its end stay visible when it is too long.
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
            val color = Color(if (dark) 0x80FF635C else 0xFFFF463D)
            // Remembering the click lambda keyed on the product and the callback keeps the same
            // instance across recompositions while both are unchanged. A new one is built when
            // either changes, so an outdated product is not passed.
            val onClick = remember(lowerProduct, onClickBuy) { ({ onClickBuy.invoke(lowerProduct) }) }
            // Fixed 75 by 28 dp button with a 0.5dp border. In dark mode the border uses a
            // semi-transparent color while the caption stays opaque.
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
    // The outer Box layers a hairline divider under the content row. The divider is drawn only in
    // light theme, and the row's 8dp vertical padding keeps the content clear of it.
    val isDarkTheme = isDark()
    Box(
        modifier = modifier.background(
            if (isDarkTheme) Color(0xFF1D1D1D) else Color.White
        ),
        contentAlignment = Alignment.TopStart
    ) {
        if (!isDarkTheme) {
            Box(
                modifier = Modifier
                    .height(0.5.dp)
                    .fillMaxWidth()
                    .background(Color(0xFFDFDFDF))
            )
        }
        // Two parts side by side, 11dp apart: a fixed 100dp comparison block, and a row taking the
        // remaining width for the reminder and buy buttons. Both use fillMaxSize or fillMaxHeight,
        // so the bar's height comes from the caller's modifier.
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
                    // The branches report different codes to onClickType: 2 for both lower-price
                    // branches, 3 for the same product, 4 for the similar product and 1 for the
                    // find-same entry. The price color is a resource color only in the lower-price
                    // branches; the other two use a theme-dependent fixed color.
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
                    // isBottomSameImageVisible is true exactly when the lower, same and similar
                    // products are all null. The chain only reaches this branch when lowerProduct,
                    // sameProduct and similarProduct have all tested null, so the condition holds
                    // there and the find-same icon and caption are shown.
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
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The reminder button follows isCollected: a filled tint when set, a 1dp gradient
                // border when not, and a matching caption. Both buttons take weight 1f and split
                // the remaining width evenly. Their outer corners are rounded and their inner ones
                // square, so the pair forms one joined control.
                val isCollected = uiState.isCollected
                Box(
                    modifier = Modifier
                        .let { baseModifier ->
                            if (isCollected) {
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
                    Text(
                        text = if (isCollected) "已设提醒" else "降价提醒",
                        color = Color(0xFFFF463D),
                        fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_14),
                        fontWeight = FontWeight.Bold
                    )
                }
                // The buy button's gradient lists the same colors as the reminder border in the
                // reverse order. Its caption comes from uiState.buyText, and the click goes
                // straight to actions.onClickBuy.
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

/**
 * Sends the find-same entry's visibility to onVisibilityChanged. The effect is keyed on the
 * product id, the product's from value and the visibility flag. It runs on first composition, when
 * the flag flips and when a different product arrives, but not on recompositions that leave all
 * three unchanged.
 */
@Composable
fun DetailBottomSameImageExposureEffect(
    uiState: DetailBottomUIState,
    onVisibilityChanged: (Boolean) -> Unit,
) {
    val product = uiState.product
    val sameImageVisible = uiState.isBottomSameImageVisible()
    LaunchedEffect(product?.id, product?.from, sameImageVisible) {
        // No report is made while the product is null. Once the product loads, the key change
        // restarts the effect and the current flag is sent.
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
        // The price and the 起 label form a packed horizontal chain, so together they are centered
        // in the block's width. Without the label, the price alone is centered between the
        // parent's start and end.
        if (showLabel) createHorizontalChain(
            *arrayOf(priceTextRef, labelTextRef),
            chainStyle = ChainStyle.Packed
        )
        // The packed vertical chain of price and description centers the two together in the
        // block's height.
        createVerticalChain(
            *arrayOf(priceTextRef, descTextRef),
            chainStyle = ChainStyle.Packed
        )
        val siteId = product.siteId
        // The price prefers minPriceOfList and falls back to minPrice. The symbol and decimal
        // parts use a smaller size than the integer part.
        val price = product.minPriceOfList ?: product.minPrice
        val symbolTextSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_11)
        val priceTextSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_16)
        val decimalTextSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_11)
        PriceText(
            Modifier.constrainAs(priceTextRef) {
                // With the label, the price shares its baseline so both read as one line, and its
                // end is tied to the label's start to close the chain. Without the label, the end
                // is tied to the parent.
                if (showLabel) baseline.linkTo(labelTextRef.baseline)
                start.linkTo(parent.start)
                end.linkTo(if (showLabel) labelTextRef.start else parent.end)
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
        Text(
            text = descText ?: "",
            fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_11),
            color = if (isNightMode) Color(0xFFD9D9D9) else Color(0xFF333333),
            modifier = Modifier.constrainAs(descTextRef) {
                width = Dimension.preferredWrapContent
                height = Dimension.wrapContent
                // The description sits 5dp below the label when the label is shown, and below the
                // price otherwise. preferredWrapContent lets it wrap its text but shrink to the
                // parent's width when the text is wider. A null descText shows as empty.
                top.linkTo(if (showLabel) labelTextRef.bottom else priceTextRef.bottom, margin = 5.dp)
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
    // Nothing is drawn without a coupon. The background image sets the height: it fills the width
    // at a constant aspect ratio, and the texts are anchored to the bottom of the resulting box.
    if (coupon == null) return
    ConstraintLayout(modifier = modifier) {
        val (
            price, label, btn,
        ) = createRefs()
        Image(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(6.2884617f),
            painter = painterResource(id = R.mipmap.detail_info_coupon_background),
            contentDescription = "优惠券背景"
        )
        // The amount goes through formatPriceNum, and a null result shows as empty. The unit
        // caption follows directly after it with no margin, and both are bottom-aligned to the
        // parent.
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
                        start.linkTo(anchor = price.end)
                        bottom.linkTo(parent.bottom)
                    },
            text = "元优惠券",
            color = Color(0xFFFF463D),
            fontSize = inspectionTextSize(R.dimen.qb_px_12),
        )
        // The guideline sits at a fixed fraction of the width from the start, and the 领取 box spans
        // from it to the parent's end. preferredWrapContent keeps the box at its text size,
        // centered in that span.
        val guideline = createGuidelineFromStart(0.71100914f)
        Box(
            modifier = Modifier
                .constrainAs(btn) {
                    end.linkTo(parent.end)
                    start.linkTo(anchor = guideline)
                    bottom.linkTo(parent.bottom)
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
    if (rebate == null) {
        return
    }

    // Nothing is drawn without a rebate. As in the coupon banner, the background image fills the
    // width at a constant aspect ratio and so sets the height the other elements are placed
    // against.
    ConstraintLayout(modifier = modifier) {
        val (priceRef, priceLabel, button) = createRefs()

        Image(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(6.2884615384f),
            painter = painterResource(id = R.mipmap.detail_rebate_background),
            contentDescription = "礼金背景",
        )

        // The amount is offset 8dp from the top and start, and the 元礼金 caption shares its bottom
        // edge 4dp to its right. A null from formatPriceNum shows an empty amount.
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
                bottom.linkTo(priceRef.bottom)
            },
            text = "元礼金",
            color = Color(0xFFFF463D),
            fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_12)
        )

        val guideline = createGuidelineFromStart(0.711009174f)
        // fillToConstraints makes the box fill the area right of the guideline, 8dp from the end
        // and 6dp from the top and bottom. Its size therefore comes from the banner, not from its
        // content.
        Box(
            modifier = Modifier.constrainAs(button) {
                start.linkTo(guideline)
                end.linkTo(parent.end, margin = 8.dp)
                top.linkTo(parent.top, margin = 6.dp)
                bottom.linkTo(parent.bottom, margin = 6.dp)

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
    // The shadow modifier comes before the background in the chain, so the shadow is drawn around
    // the same 12dp rounded shape behind the white fill. Modifiers from the caller come first and
    // apply outside both.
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
    if (product == null) {
        return
    }
    // The factory builds the title view with bold 14-size text, the resource title color and a
    // callback that forwards title clicks to onClickProductTitle. It is remembered per callback,
    // so recompositions with the same callback pass the same factory.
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
    // The update lambda is remembered per product and calls setContent with that product. A new
    // product produces a new lambda, which AndroidView runs against the existing view.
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
    // All three values start at 0 before their layout callbacks run. Any non-positive input
    // therefore counts as not yet measured and returns false, rather than hiding the label on
    // incomplete data.
    if (priceAreaWidth <= 0 || worthLabelWidth <= 0 || mCouponPriceRight <= 0) return false
    // The label takes the last worthLabelWidth pixels of the price area, so the badge overlaps
    // once its right edge passes that start. Width 320, label 100 and badge edge 230 give 230 >
    // 220, which is true. An edge exactly at 220 gives false.
    return mCouponPriceRight > priceAreaWidth - worthLabelWidth
}

/**
 * Puts the real-price section into the trailing content slot of PriceHistoriesContent, so it is
 * drawn in that content's column after the chart panel. PriceHistoriesContent returns early when
 * there are no periods, so the real-price section is hidden in that case too.
 */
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
            uiState = uiState,
            actions = actions
        ) {
            PersonsRealPricesContent(
                modifier = Modifier.fillMaxWidth(),
                state = realPriceUIState
            )
        }
    }
}

/**
 * 展示得到实时例证的一部分compose组件  顺序：左侧图片框->标题以及时间->右侧金额与锁图
 *
 */
@Composable
private fun ItemRealPriceSnapShotContent(
    modifier: Modifier,  //容器
    revealed: Revealed   //比价数据
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // The avatar box is made square from the row height. With the 36dp rows built by
        // PersonsRealPricesContent it comes out 36 by 36 dp.
        Box(
            modifier = Modifier
                .aspectRatio(1f, false)
                .fillMaxHeight(),
            contentAlignment = Alignment.TopStart
        ) {
            //以下为网络请求解析，为空则加载本地图片补
            if (!revealed.isTypeOfSystemWithList()){
                // Outside the system list type, an empty or missing avatar URL falls back to the
                // default login header image. Otherwise the URL is loaded as a circle.
                if (revealed.personHeadImageUrl.isNullOrEmpty()){
                    Image(
                        painter = painterResource(com.wg.module_core.R.drawable.app_center_default_login_header),
                        contentDescription = "默认系统头像",
                        modifier = Modifier.fillMaxSize()
                    )
                }else{
                    DangImage(
                        modifier = Modifier.fillMaxSize(),
                        imageUrl =revealed.personHeadImageUrl,
                        isCircle = true
                    )
                }
            }else{
                //系统路径列表
                if (revealed.personHeadImageUrl.isNullOrEmpty()){
                    // The system list type has its own fallback image for a missing URL. A present
                    // URL is loaded as a circle, as in the other branch.
                    Image(
                        painter = painterResource(R.drawable.detail_revealed_child_header_image_system),
                        contentDescription = "默认用户头像",
                        modifier = Modifier.fillMaxSize()
                    )
                }else{
                    DangImage(
                        modifier = Modifier.fillMaxSize(),
                        imageUrl =revealed.personHeadImageUrl,
                        isCircle = true
                    )
                }
            }
        }

        Spacer(Modifier.width(8.dp))
        //标题以及时间
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .weight(1f, false),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // The nickname sits at the top and the time at the bottom of the 36dp column, with the
            // weighted spacer taking the height between them. Missing values show as empty text.
            Text(fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_13),fontWeight = FontWeight.Bold, text = revealed.unick ?: "", color = Color(0xff111111))
            Spacer(Modifier.fillMaxHeight().weight(1f, false))
            Text(fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_12),text = revealed.timeOfString ?: "", color = Color(0xff888888))

        }

        // The price area depends on state. State 1 shows the price, plus an edit icon when
        // isPriceEdit is set. State 2 shows the price, or a loading caption while the price is
        // null. Any other state shows no price here.
        if (revealed.state == 1){
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically
            ) {
                PriceText(
                    siteId = null, price = revealed.price,
                    color = Color(0xffff473d),
                    intSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_14),
                    fontWeight = FontWeight.Bold
                )

                if (revealed.isPriceEdit){
                    Image(
                        contentDescription = "编辑价格",
                        painter = painterResource(R.drawable.detail_revealed_child_edit_price_icon)
                    )
                }
            }
        }else if (revealed.state == 2){
            if (revealed.price != null){
                PriceText(
                    siteId = null, price = revealed.price,
                    color = Color(0xffff473d),
                    intSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_14),
                    fontWeight = FontWeight.Bold
                )
            }else {
                DangText(text = "价格加载中...", color = Color(0xffff473d), fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_12), fontWeight = FontWeight.Bold)
            }



        }


        Spacer(Modifier.width(12.dp))
        /**
         * 锁图或商品图，状态文案叠加其上
         */
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.Center
        ) {

            // The right box shows the lock image when locked, and otherwise a 36dp cropped product
            // image with a thin border. The status captions below are drawn on top of it, centered
            // by the box's content alignment.
            if (revealed.isLock){
                Image(
                    contentDescription = "",
                    painter = painterResource(R.drawable.detail_revealed_child_of_lock_icon),
                    modifier = Modifier
                        .size(width = 96.dp, height = 32.dp),

                )
            }else{
                DangImage(
                    modifier = Modifier
                        .size(36f.dp)
                        .border(0.5f.dp, Color(0xffeeeeee)),
                    imageUrl = revealed.getImageData(), roundCorner = 0.dp, contentScale = ContentScale.Crop
                )
            }

            /**
             * 以下状态信息仅为辅助状态，覆盖在视图之上
             */
            //审核中状态
            if (revealed.state == 2){
                // State 2 lays an under-review caption over the image, and the failure state lays
                // a two-line caption over it. These checks are separate from the price branches,
                // so state 2 shows a price or loading text on the left and this caption on the
                // right.
                Text(
                    text = "审核中",
                    color = Color.White,
                    fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_8)
                )
            }
            //未提取到有效价格
            if (revealed.state == Revealed.STATE_Failure){
                Text(
                    textAlign = TextAlign.Center,
                    text = "未提取到\n有效价格",
                    color = Color.White,
                    fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_8)
                )
            }

        }

    }

}

// Real-price section of the detail page: the shared-price header, the list of revealed prices,
// the locked hint and the empty state.
@Composable
private fun PersonsRealPricesContent(modifier: Modifier, state: RealPriceUIState) {
    Column(modifier = modifier) {
        // The branch follows state.count, not the list. A positive count shows the header even if
        // revealeds is empty. A count of 0 or less shows the empty state even if the list has
        // entries.
        val currentRevealed = state.count
        DashedDivider(
            modifier = Modifier
                .padding(start = 7.dp, end = 7.dp, top = 1.dp, bottom = 0.dp)
                .fillMaxWidth()
        )
        Spacer(modifier = Modifier.height(12.dp))
        if (currentRevealed > 0) {
            val revealeds = state.revealeds
            Column(
                modifier = Modifier
                    .padding(start = 7.dp, end = 7.dp)
                    .fillMaxWidth()
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "网友真实价格分享",
                        color = Color(0xFF888888),
                        fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_14),
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = "看大家多少钱买的",
                        color = Color(0xFFBBBBBB),
                        fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_12),
                    )
                    Spacer(modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f, fill = false))
                    if (currentRevealed > 0) {
                        Row(
                            modifier = Modifier
                                .height(20.dp)
                                .background(
                                    color = Color(0xFFFEF3DF),
                                    shape = RoundedCornerShape(4.dp)
                                )
                                .padding(start = 6.dp, top = 0.dp, end = 6.dp, bottom = 0.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The count is bold at 11 size, while the rest of the caption uses the
                            // Text's 10 size. A count of 5 reads 5条真实购买价.
                            val text = buildAnnotatedString {
                                withStyle(
                                    style = SpanStyle(
                                        fontWeight = FontWeight.Bold,
                                        fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_11)
                                    )
                                ) {
                                    append(currentRevealed.toString())
                                }
                                append("条真实购买价")
                            }

                            Text(
                                text = text,
                                color = Color(0xFF934D00),
                                fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_10)
                            )
                        }
                    }
                }
            }
            Spacer(Modifier.height(16.dp))

            // Rows are spaced 24dp apart, and each gets a fixed 36dp height that sizes the avatar
            // and the text column inside it.
            if (revealeds.isNullOrEmpty().not()) {
                Column(
                    modifier = Modifier
                        .padding(start = 7.dp, end = 7.dp)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(24.dp)
                ) {
                    revealeds?.forEach { revealed ->
                        ItemRealPriceSnapShotContent(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(36.dp),
                            revealed = revealed
                        )
                    }
                }
            }

            // The locked hint appears only below a non-empty list and only when isRevealedLocked
            // is set, 16dp under the rows.
            if (revealeds.isNullOrEmpty()
                    .not() && state.isRevealedLocked
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 2.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "上传价格截图，解锁x条真实购买价",
                        color = Color(0xFF00B3BE),
                        fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_12),
                        style = TextStyle(textDecoration = TextDecoration.Underline)
                    )
                }
            }
        }
        else {
            // Empty state: the section title at the top start and, layered in the same Box, a
            // centered column with the empty icon, a prompt and a gradient button.
            Box(
                modifier = Modifier
                    .padding(start = 7.dp, end = 8.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                Text(text = "网友真实价格分享")
                Column(
                    modifier = Modifier.align(alignment = Alignment.TopCenter),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.detail_revealed_empty_icon),
                        contentDescription = "",
                        modifier = Modifier
                    )
                    Text(
                        text = "做第一个分享价格的人",
                        color = Color(0xFF888888),
                        fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_12),
                    )
                    Spacer(Modifier.height(12.dp))
                    Box(
                        modifier = Modifier
                            .height(34.dp)
                            .background(
                                brush = Brush.horizontalGradient(
                                    colors = listOf(Color(0xFFFF6433), Color(0xFFFF4741))
                                ),
                                shape = RoundedCornerShape(8.dp)
                            )
                            .padding(horizontal = 17.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The button names the site when siteName is non-empty: a site name S
                        // gives 去SApp截图. A null or empty siteName falls back to 去截图.
                        Text(
                            text = state.siteName
                                .takeIf { it.isNullOrEmpty().not() }
                                ?.let { siteName ->
                                    "去${siteName}App截图"
                                } ?: "去截图",
                            color = Color.White,
                            fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_14),
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Spacer(Modifier.height(6.dp))
                }
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
    }
}

// Price history content: lays out the analysis tip, the optional tags, the chart and the
// caller's extra content, and keeps the selected period and the expanded flag in saveable state.
@Composable
fun PriceHistoriesContent(
    modifier: Modifier = Modifier,
    uiState: PriceHistoriesUIState,
    actions: PriceHistoryActions = PriceHistoryActions(),
    content: (@Composable ColumnScope.() -> Unit)? = null,
) {
    // With no periods nothing is shown. This return also guarantees that periods.indices is
    // non-empty for the coerceIn calls below.
    if (uiState.periods.isEmpty()) return
    // selectedIndex and the flag survive configuration changes through rememberSaveable. The flag
    // starts true and is handed to the chart as the promo-line visibility, so the multi-piece line
    // is shown by default.
    var selectedIndex by rememberSaveable { mutableIntStateOf(uiState.defaultSelectedIndex) }
    var isExpanded by rememberSaveable { mutableStateOf(true) }

    // When the periods or the default index change, the selection is reset to the default, clamped
    // into range. A default of 5 with three periods becomes 2.
    LaunchedEffect(uiState.periods, uiState.defaultSelectedIndex) {
        selectedIndex = uiState.defaultSelectedIndex.coerceIn(uiState.periods.indices)
    }

    // The effect above runs after composition, so on the frame where a shorter period list
    // arrives, selectedIndex can still hold the old value. Clamping here as well keeps the lookup
    // in bounds on that frame.
    val period = uiState.periods[selectedIndex.coerceIn(uiState.periods.indices)]
    val inDark = isDark()
    val pageBackgroundColor = if (inDark) Color(0xFF1D1D1D) else Color.White
    val priceTextColor = colorResource(CoreR.color.detail_price_trend_trend_text_color)

    val cornerLimit = 12.dp

    // 整体容器
    Box(
        modifier = modifier
            .padding(horizontal = cornerLimit)
            .testTag("price-history-content")
            .clip(RoundedCornerShape(cornerLimit))
            .background(pageBackgroundColor)
            .border(
                width = 1.dp,
                color = Color.White,
                shape = RoundedCornerShape(cornerLimit)
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // The analysis tip and the gradient behind it come from the first period, not the selected
        // one, so they do not change with the selection.
        val analysisTipSingle = uiState.periods.firstOrNull()?.analysisTipSingle ?: ""
        // 渐变背景
        if (analysisTipSingle.isNotEmpty()) {
            // The 220dp gradient is the first child of the Box, so the column drawn after it lies
            // on top, and the gradient shows around the white panel.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(220.dp)
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color(0xFFECF7F7),
                                Color.White
                            )
                        ),
                        shape = RoundedCornerShape(cornerLimit)
                    )
            )
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 顶部分析提示
            if (analysisTipSingle.isNotEmpty()) {
                Box(
                    modifier = Modifier
                        .padding(horizontal = cornerLimit)
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    DangText(
                        Modifier.fillMaxWidth(),
                        analysisTipSingle,
                        Color(0xFF333333),
                        inspectionTextSize(CoreR.dimen.qb_px_14)
                    )
                }
            }
            // 主要内容
            Column(
                modifier = Modifier
                    .padding(start = 5.dp, top = 0.dp, end = 5.dp, bottom = 5.dp)
                    .fillMaxWidth()
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(cornerLimit)
                    )
                    .padding(vertical = cornerLimit),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 标签内容 tags
                if (period.priceTags.isNotEmpty()) {
                    // Tags appear only when the selected period has them. The spacer before the
                    // chart is 16dp without tags and 9dp with them.
                    PriceHistoryTags(period.priceTags, inDark)
                }
                Spacer(
                    modifier = Modifier.height(if (period.priceTags.isEmpty()) 16.dp else 9.dp)
                )
                // The promo toggle callback updates the saved flag before notifying actions, so
                // the chart recomposes with the new visibility. onExpand reports the selected
                // index at the time of the tap.
                PriceHistoryChart(
                    period,
                    uiState.currencySymbol,
                    uiState.marketId,
                    isExpanded,
                    inDark,
                    { isExpanded = it; actions.onPromoLineVisibilityChanged?.invoke(it) },
                    { actions.onExpand?.invoke(selectedIndex) },
                    { actions.onGestureChanged?.invoke(it) },
                )
            }
            // The optional trailing content runs in this column's scope, below the white panel.
            content?.invoke(this)
        }
    }
}

// Price history analysis bar, laid out as the forecast, same-image or lower-price variant.
@Composable
private fun PriceHistoryAnalysisBar(
    mode: PriceHistoryAnalysisMode,
    showForecastShortcut: Boolean,
    description: String,
    lowerSamePrice: String?,
    darkTheme: Boolean,
    actions: PriceHistoryActions,
) {
    // defaultBg and highlightBg are the same color in dark theme and differ only in light theme.
    val defaultBg = if (darkTheme) Color(0xFF2A3333) else Color(0x80E5EEFF)
    val highlightBg = if (darkTheme) Color(0xFF2A3333) else Color(0xFFF8F8F8)
    Row(
        modifier = Modifier
            .padding(horizontal = 12.dp)
            .fillMaxWidth()
            .height(32.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        when (mode) {
            // Forecast mode uses one full-width row, clickable only when the shortcut is shown.
            // With the shortcut, the description is right-aligned after the forecast label and
            // followed by an arrow. Without it, the description is centered on its own.
            PriceHistoryAnalysisMode.FORECAST -> {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(32.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(defaultBg)
                        .clickable(enabled = showForecastShortcut) { actions.onClickForecast?.invoke() }
                        .padding(horizontal = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (showForecastShortcut) ForecastLabel()
                    Text(
                        text = description,
                        modifier = Modifier.weight(1f),
                        color = if (showForecastShortcut) Color(0xFF8680FB)
                        else colorResource(com.wg.module_core.R.color.price_view_analysis_tip_text_color),
                        fontSize = 12.sp,
                        textAlign = if (showForecastShortcut) TextAlign.End else TextAlign.Center,
                        maxLines = 1,
                    )
                    if (showForecastShortcut) {
                        Image(
                            painterResource(R.mipmap.detail_price_chart_detail_view_price_anaylze_desc_arrow),
                            null,
                        )
                    }
                }
            }

            PriceHistoryAnalysisMode.IMAGE_SAME, PriceHistoryAnalysisMode.LOWER_SAME -> {
                // In the same-image and lower-price modes, the forecast half is added only with
                // the shortcut and is followed by a 1dp gap. Without it, the right-hand row's
                // weight gives that row the whole width.
                if (showForecastShortcut) {
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .height(32.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(defaultBg)
                            .clickable { actions.onClickForecast?.invoke() },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        ForecastLabel()
                    }
                    Spacer(Modifier.width(1.dp))
                }
                // The right-hand text and click follow the mode. Same-image mode shows a fixed
                // caption and calls onClickImageSame. Lower-price mode appends lowerSamePrice,
                // empty when null, and calls onClickLowerSame.
                val rightText = if (mode == PriceHistoryAnalysisMode.IMAGE_SAME) {
                    "图片找同款"
                } else {
                    "同款更低价：${lowerSamePrice.orEmpty()}"
                }
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .height(32.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(highlightBg)
                        .clickable {
                            if (mode == PriceHistoryAnalysisMode.IMAGE_SAME) {
                                actions.onClickImageSame?.invoke()
                            } else {
                                actions.onClickLowerSame?.invoke()
                            }
                        },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = rightText,
                        color = colorResource(R.color.detail_price_trend_layout_right_top_text_color),
                        fontSize = 12.sp,
                        maxLines = 1,
                    )
                    Image(
                        painterResource(R.mipmap.detail_price_chart_analyze_ai_of_default_arrow),
                        null,
                    )
                }
            }
        }
    }
}

/**
 * Draws the 156dp chart for one period, with its expand icon and touch popup, and then the legend.
 * Chart state is saved per period, and the popup content is derived from the current selection
 * through resolveTouchContent.
 */
@Composable
private fun PriceHistoryChart(
    state: PriceHistoryPeriodUiState,
    currencySymbol: String,
    marketId: Int?,
    promoVisible: Boolean,
    darkTheme: Boolean,
    onPromoVisibleChanged: (Boolean) -> Unit,
    onExpand: () -> Unit,
    onGesture: (ChartGestureEvent) -> Unit,
) {
    // Keyed on state.period, so a different period gets a fresh chart state instead of carrying
    // over the previous period's selection. DetailLineChartState.Saver lets the state survive
    // configuration changes.
    val chartState = rememberSaveable(state.period, saver = DetailLineChartState.Saver) { DetailLineChartState() }
    // The chart area's pixel size, recorded by onSizeChanged, is the fallback for choosing the
    // popup side when the axis fraction cannot be computed.
    val chartSize = remember { mutableStateOf(IntSize.Zero) }
    Column(Modifier.fillMaxWidth()) {
        Box(
            Modifier
                .padding(horizontal = 7.dp)
                .fillMaxWidth()
                .height(156.dp)
                .onSizeChanged { chartSize.value = it }
        ) {
            // The promo line is included only while promoVisible is true, and it is added to the
            // list before the page line. A null line is skipped.
            DetailLineChart(
                lines = buildList {
                    if (promoVisible) state.promoLine?.let(::add)
                    state.pageLine?.let(::add)
                },
                xAxis = state.xAxis,
                yAxis = state.yAxis,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(156.dp)
                    .testTag("price-history-chart"),
                markers = buildList {
                    // Base markers are always passed. The promo minimum marker is added only while
                    // the promo line is visible, so it goes away together with the line.
                    addAll(state.baseMarkers)
                    if (promoVisible) state.promoMinimumMarker?.let(::add)
                },
                currencySymbol = currencySymbol,
                state = chartState,
                darkTheme = darkTheme,
                onGesture = onGesture
            )
            // The expand icon is a later child of the Box, so it lies over the chart's top end and
            // receives its own clicks.
            Image(
                painter = painterResource(com.wg.module_core.R.mipmap.detail_price_history_expand_icon),
                contentDescription = "展开价格走势",
                modifier = Modifier.align(Alignment.TopEnd).clickable(onClick = onExpand)
            )
            // The popup exists only while the chart state holds a selection.
            chartState.selection?.let { selection ->
                val fraction = axisFraction(selection.xValue, state.xAxis.start, state.xAxis.end)
                // The popup goes to the side away from the touched point.
                val leftSide = fraction?.let { it > 0.5 } ?: (selection.xPosition > chartSize.value.width / 2f)
                // The content is remembered per selection, period state and promo visibility, so
                // resolveTouchContent runs again when one of these changes.
                val content = remember(selection, state, promoVisible) {
                    resolveTouchContent(state, selection.xValue, promoVisible, marketId, currencySymbol)
                }
                // A touched point at 0.7 of the axis puts the popup at the center start, 14dp in;
                // a point at 0.3 puts it at the center end. When axisFraction returns null, an x
                // position beyond half the chart width picks the start side.
                PriceHistoryTouchPopup(
                    content = content,
                    modifier = Modifier
                        .align(if (leftSide) Alignment.CenterStart else Alignment.CenterEnd)
                        .padding(horizontal = 14.dp)
                )
            }
        }
        // The page legend entry is always drawn enabled. The promo entry appears only when the
        // period has a promo line. Tapping it flips promoVisible through onPromoVisibleChanged,
        // and its text turns grey while the line is hidden.
        Row(Modifier.fillMaxWidth().padding(top = 13.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
            LegendItem(Color(0xFF31C3B2), "到手价(单件)", true)
            if (state.promoLine != null) {
                Spacer(Modifier.width(40.dp))
                val toggleModifier = Modifier.clickable { onPromoVisibleChanged(!promoVisible) }
                LegendItem(Color(0xFFFF463D), "到手价(多件)", promoVisible, toggleModifier)
            }
        }
    }
}

data class DetailPromotionRuleUiState(
    val conditionText: String,
    val messageText: String,
)

data class PriceHistoryPoint(
    val xValue: Double,
    val price: Double,
    val originalPrice: Double?,
    val promo: Double?,
    val timeLabel: String,
    val promos: List<DetailPromotionRuleUiState>,
    val currencySymbol: String,
)

data class PriceHistoryRangeUiState(
    val startMillis: Long,
    val endMillis: Long,
    val label: String,
)


data class PriceHistoryBadgeUiState(
    val text: String,
    val foregroundColor: Color,
    val backgroundColor: Color,
)

data class PriceHistorySectionUiState(
    val title: String,
    val trendText: String,
    val trendColor: Color,
    val badge: PriceHistoryBadgeUiState?,
    val showDivider: Boolean,
    val unavailableText: String,
    val currentPageCaption: String,
    val currentPromoCaption: String,
    val periods: List<PriceHistoryPeriodUiState>,
    val marketId: Int?,
)

data class PriceHistoryChartColors(
    val pagePrice: Color,
    val promoPrice: Color,
)

private data class PricePromotionCopy(
    val discountRawText: String?,
    val promos: List<DetailPromotionRuleUiState>,
)

private data class PriceHistorySeriesKeySet(
    val pageSeriesKey: String,
    val promoSeriesKey: String,
)

private data class PriceHistoryChartLegendItem(
    val label: String,
    val checked: Boolean,
    val color: Color,
    val onClick: () -> Unit,
)

/**
 * A legend entry: a 10 by 1 dp swatch in the series color followed by the text. enabled changes
 * only the text color; the swatch keeps its color.
 */
@Composable
private fun LegendItem(
    color: Color,
    text: String,
    enabled: Boolean,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .width(10.dp)
                .height(1.dp)
                .background(color)
        )
        Text(
            modifier = Modifier.padding(start = 5.dp),
            text = text,
            color = if (enabled) Color(0xFF6F6F70) else Color(0xFFC7C7C7),
            fontSize = 11.sp,
        )
    }
}

/**
 * Finds the point shown for a touched x: the last point at or before xValue, or the first point
 * when xValue lies before all of them. With points at 10, 20 and 30, xValue 25 gives the point at
 * 20 and xValue 5 gives the point at 10. A null line or an empty list gives null.
 */
private fun resolveTouchContentPointAt(line: ChartLine?, xValue: Double): ChartPoint? {
    val points = line?.points.orEmpty()
    return points.lastOrNull { point -> point.x <= xValue } ?: points.firstOrNull()
}

/**
 * Builds the popup content for a touched x. It picks the nearest preceding point on each line,
 * looks up that day's promotion data, and removes entries whose price would repeat a price already
 * shown.
 */
private fun resolveTouchContent(
    period: PriceHistoryPeriodUiState,
    xValue: Double,
    includePromoLine: Boolean,
    marketId: Int?,
    currencySymbol: String,
): PriceHistoryTouchContent {
    val pagePoint = resolveTouchContentPointAt(period.pageLine, xValue)
    val promoPoint = resolveTouchContentPointAt(period.promoLine, xValue)
    // Chart x values are treated as seconds: multiplying by 1000 gives milliseconds, which are
    // formatted to a yyyy-MM-dd key for promotionsByDay. The page and promo lines look up their
    // days separately, because their chosen points can fall on different days.
    val pageDay = pagePoint?.let { point ->
        period.promotionsByDay[DateUtils.dateFormat(
            (point.x * 1000L).toLong(),
            "yyyy-MM-dd"
        )]
    }
    val promoDay = promoPoint?.let { point ->
        period.promotionsByDay[DateUtils.dateFormat(
            (point.x * 1000L).toLong(),
            "yyyy-MM-dd"
        )]
    }
    // The page price shown is the day's single-item originalPrice when present, and otherwise the
    // page point's y value.
    val pageSingle = pageDay?.single
    val originalPrice = pageSingle?.originalPrice ?: pagePoint?.y
    // Promotions priced the same as the page price are not shown
    val pageInfo = if (pageSingle?.price != null && originalPrice != null && pricesEqual(pageSingle.price, originalPrice)) {
        null
    } else {
        pageSingle
    }
    // The multi-piece entry is the day's multiple data with its price replaced by the promo line's
    // y at the chosen point, and it is dropped when includePromoLine is false. promoPoint is
    // non-null whenever promoInfo is, because promoDay is computed only from a non-null
    // promoPoint.
    val promoInfo = promoDay?.multiple
    val promoPrice = if (includePromoLine && promoInfo != null) {
        promoInfo.copy(price = promoPoint!!.y)
    } else {
        null
    }
    val filteredPromoInfo = if (
        promoPrice?.price != null &&
        originalPrice != null &&
        pricesEqual(promoPrice.price, originalPrice)
    ) {
        // The multi-piece entry is dropped when its price formats the same as the page price, and
        // also when it matches the single-item price that survived the earlier check. Page 99,
        // single 89 and multiple 89 keep the single entry and drop the multiple one.
        null
    } else if (promoPrice?.price != null && pageInfo?.price != null && pricesEqual(promoPrice.price, pageInfo.price)) {
        null
    } else {
        promoPrice
    }
    // The page label is 页面价 for the two listed market ids, or whenever a single or multiple entry
    // remains. When both were filtered out, it becomes 到手价/页面价. The date comes from the touched
    // xValue, not from the chosen point.
    val topDisplayMode = pageInfo != null || filteredPromoInfo != null
    return PriceHistoryTouchContent(
        date = DateUtils.dateFormat((xValue * 1000L).toLong(), "yyyy-MM-dd"),
        pageLabel = if (marketId == 123 || marketId == 83) {
            "页面价"
        } else if (topDisplayMode) {
            "页面价"
        } else {
            "到手价/页面价"
        },
        pagePrice = originalPrice,
        single = pageInfo,
        multiple = filteredPromoInfo,
        currencySymbol = currencySymbol,

        )
}

/**
 * Compares prices by their formatted text, so two values that DetailLineChartDefaults.formatPrice
 * renders identically count as equal even when the doubles differ slightly.
 */
private fun pricesEqual(left: Double, right: Double): Boolean {
    return DetailLineChartDefaults.formatPrice(left) == DetailLineChartDefaults.formatPrice(right)
}

@Composable
private fun PriceHistoryTouchPopup(
    content: PriceHistoryTouchContent,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xE6222222))
            .padding(horizontal = 10.dp, vertical = 6.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Lines follow a fixed order: date, page price, single-item price with its info, then the
        // multi-piece price with its page price and info. A part is skipped when its price is
        // null.
        Text(text = content.date, color = Color.White, fontSize = 10.sp)
        content.pagePrice?.let { price ->
            TouchPriceLine(
                label = content.pageLabel,
                price = price,
                symbol = content.currencySymbol,
                flagColor = Color(0xFF31C3B2)
            )
        }
        content.single?.price?.let { price ->
            TouchPriceLine(
                label = "到手价(单件)",
                price = price,
                symbol = content.currencySymbol,
                flagColor = Color(0xFF31C3B2)
            )
            // The single-item info line is added only when it is not blank, and it is limited to
            // two lines.
            content.single?.info?.takeIf { it.isNotBlank() }?.let { info ->
                Text(text = info, color = Color.White, fontSize = 9.sp, maxLines = 2)
            }
        }
        content.multiple?.price?.let { price ->
            TouchPriceLine(
                label = "到手价(多件)",
                price = price,
                symbol = content.currencySymbol,
                flagColor = Color(0xFFFF463D)
            )
            // Page price (if any) followed by the promotion info
            val extra = buildString {
                // The two spaces after the page price separate it from the info, and trim removes
                // them when the info is empty. An original price with no info leaves just the
                // page-price text. With neither, the line is left out.
                content.multiple?.originalPrice?.let {
                    append("页面价${content.currencySymbol}${DetailLineChartDefaults.formatPrice(it)}  ")
                }
                append(content.multiple?.info.orEmpty())
            }.trim()
            if (extra.isNotEmpty()) {
                Text(text = extra, color = Color.White, fontSize = 9.sp, maxLines = 2)
            }
        }
    }
}

@Composable
private fun TouchPriceLine(
    label: String,
    price: Double,
    symbol: String,
    flagColor: Color
) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        // A 5dp dot in the series color; the 50 percent corner radius makes it a circle. It comes
        // before the label and the formatted price.
        Box(
            modifier = Modifier
                .size(5.dp)
                .clip(RoundedCornerShape(50))
                .background(flagColor)
        )
        Text(
            text = "$label：$symbol${DetailLineChartDefaults.formatPrice(price)}",
            modifier = Modifier.padding(start = 4.dp, top = 2.dp),
            color = Color.White,
            fontSize = 12.sp
        )
    }
}

/**
 * Maps each of the four trend states to its core icon. The when is used as an expression, so a new
 * enum value would not compile until it is mapped here.
 */
@Composable
private fun trendIcon(state: PriceTrendUiState): Painter = painterResource(
    when (state) {
        PriceTrendUiState.UP -> CoreR.mipmap.icon_price_up
        PriceTrendUiState.DOWN -> CoreR.mipmap.icon_price_down
        PriceTrendUiState.LOWEST -> CoreR.mipmap.icon_price_lowest
        PriceTrendUiState.NO_CHANGE -> CoreR.mipmap.icon_price_no_change
    }
)

// Sort bar with its sub-sort choices, the site label and the list of
// same-similar products, each followed by a separator except the last.
@Composable
fun SamesContent(modifier: Modifier = Modifier, 
    state: SameSimilarsUIState = SameSimilarsUIState(),
    actions: SamesActions) {
    // Only a null list hides the section. An empty list still draws the header bar with its sort
    // options and no products.
    val samesList = state.list ?: return

    Column (
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(modifier = Modifier
            .height(49.dp),
            horizontalArrangement = Arrangement.Absolute.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically) {
            Spacer(modifier = Modifier.width(12.dp))

            val title = state.title ?: ""
            DangText(text = title,
                color = colorResource(id = R.color.detail_activity_adapter_header_text_color),
                fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_15),
                fontWeight = FontWeight.Bold)

            // Sort options and the site caption share a right-aligned row with 28dp between
            // entries. The weight with fill = false lets this row shrink beside the title instead
            // of claiming a fixed width.
            Row(modifier = Modifier
                .fillMaxWidth()
                .weight(1.0f, fill = false),
                horizontalArrangement = Arrangement.spacedBy(28.dp, Alignment.End),
                verticalAlignment = Alignment.CenterVertically) {
                val sortFilter = state.sortFilter
                // Sort options are drawn only when the sort filter reports children. Each option's
                // checked look comes from hasCheckedSub.
                if (sortFilter?.hasChilds() == true) {
                    sortFilter.subitems?.forEach { item ->
                        val isSortChecked = sortFilter.hasCheckedSub(item)

                        Box(modifier = Modifier
                            .noRippleClickable {
                                // 标记清空
                                state.sortFilter?.subitems?.forEach {
                                    // A tap first clears the selections of every other sort
                                    // option, so the tapped option is the only one that can keep a
                                    // selected sub-item when the new choice is reported.
                                    if (it != item) it.selectedItems.clear()
                                }

                                val morItems = item.subitems ?: emptyList()
                                // An option with two or more sub-items toggles between its first
                                // two. If its first selected item is sub-item 0, the tap reports
                                // sub-item 1; otherwise it reports sub-item 0; with nothing
                                // selected it reports the first. Sub-items past the second are
                                // never reported here.
                                if (morItems.size > 1) {
                                    val selectedItems = item.selectedItems
                                    if (selectedItems?.isNotEmpty() == true) {
                                        if (selectedItems.firstOrNull() == morItems[0]) {
                                            actions.onClickItemSort(item, morItems[1])
                                        } else actions.onClickItemSort(item, morItems[0])
                                    } else actions.onClickItemSort(item, morItems.first())
                                } else {
                                    val items = item.subitems ?: emptyList()
                                    // With exactly one sub-item the tap reports it. With none, the
                                    // option itself is reported as its own sub-item.
                                    if (items.size == 1) {
                                        actions.onClickItemSort(item, items.first())
                                    } else actions.onClickItemSort(item, item)
                                }
                            }, contentAlignment = Alignment.TopStart) {
                            // The elvis binds tighter than the comparison, so a null sub-item list
                            // counts as 0 and gets the plain text layout. Options with more than
                            // one sub-item add an arrow: ascending when the first selected item is
                            // the first sub-item, descending for any other selection, and the
                            // default icon when nothing is selected.
                            if (item.subitems?.size?:0 > 1) {
                                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                                    Text(text = item.name ?: "",
                                        color = Color(if (isSortChecked) 0xFFFF463D else 0xFF888888),
                                        fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_14),
                                        fontWeight = if (isSortChecked) FontWeight.Bold else FontWeight.Normal)

                                    val resID = if (item.selectedItems?.isNotEmpty() == true) {
                                        if (item.selectedItems.firstOrNull() == item.subitems?.firstOrNull()) {
                                            R.mipmap.detail_sort_third_same_similar_asc_icon
                                        } else {
                                            R.mipmap.detail_sort_third_same_similar_desc_icon
                                        }
                                    } else {
                                        R.mipmap.detail_sort_third_same_similar_default_icon
                                    }

                                    Image(painterResource(id = resID),
                                        contentDescription = "")
                                }
                            } else {
                                Text(text = item.name ?: "",
                                    color = Color(if (isSortChecked) 0xFFFF463D else 0xFF888888),
                                    fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_14),
                                    fontWeight = if (isSortChecked) FontWeight.Bold else FontWeight.Normal)
                            }
                        }
                    }
                }

                // The site filter adds only a static caption when it has sub-items; the caption
                // has no click handler here.
                val shopFilters = state.siteFilter?.subitems ?: emptyList()
                if (shopFilters.isNotEmpty()) {
                    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        Text(text = "商城", fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_14),)
                    }
                }
            }
            Spacer(modifier = Modifier.width(12.dp))
        }

        Column (modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,) {
            // Every product except the first gets 16dp above it, and each gets 16dp below. A
            // divider follows all but the last, so three products get two dividers.
            samesList.forEachIndexed { index, product ->

                if (index > 0) Spacer(Modifier.height(16.dp))
                ItemSameContent(modifier = Modifier.fillMaxWidth(), product = product)
                Spacer(Modifier.height(16.dp))

                // 分隔线
                if (index < samesList.size - 1) {
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .height(0.5.dp)
                        .background(Color(0xFFDFDFDF))
                        .alpha(0.5f))
                }
            }
        }
    }
}

/*
 * Lays out one same-item card with its price, rebate, promotion labels,
 * market icon, shop name and sales count.
 */

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ItemSameContent(
    modifier: Modifier,
    product: QWProduct
) {
    Column(
        modifier
    ) {
        Spacer(modifier = Modifier.height(4.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth()
        ) {
            // The card's first row: list price, an optional rebate tag, promo labels held to one
            // line, and then a weighted spacer that pushes the optional icon and the arrow to the
            // end.
            PriceText(
                siteId = product.siteId,
                price = product.listPrice,
                color = colorResource(id = com.wg.module_core.R.color.list_of_product_price_text_color),
                intSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_24),
                symSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_16),
                demSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_16)
            )
            // The rebate tag uses a nine-patch background, and the 30dp start padding insets the
            // amount from the tag's start. A null formatted amount leaves only 元.
            product.rebate?.let { rebate ->
                Box(
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .height(18.dp)
                        .draw9Patch(
                            LocalContext.current,
                            com.gallavan.app.detail.R.mipmap.detail_same_list_rebate_label
                        )
                        .padding(start = 30.dp, end = 4.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    DangText(
                        text = "${GWDHelper.formatPriceNum(rebate.price) ?: ""}元",
                        color = Color(0xFFE74804),
                        fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_12)
                    )
                }
            }

            // FlowRow with maxLines = 1 drops labels that do not fit on the first line instead of
            // wrapping them.
            if (!product.listWithCouponAndPromoInfos.orEmpty().isEmpty()) {
                FlowRow(
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .fillMaxWidth(),
                    maxLines = 1
                ) {
                    product.listWithCouponAndPromoInfos.orEmpty().map { promo ->
                        PromoLabelItemContent(modifier = Modifier, item = promo)
                    }
                }
            }
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = false)
            )
            // The icon is loaded only for a non-empty betIcon URL. It is 18dp high with square
            // corners.
            if ((product.betIcon ?: "").isNotEmpty()) {
                DangImage(
                    imageUrl = product.betIcon,
                    modifier = Modifier.height(18.dp),
                    placeholderInt = 0,
                    roundCorner = 0.dp
                )
            }
            Image(
                painter = painterResource(id = com.gallavan.app.detail.R.mipmap.detail_adapter_same_item_arrow),
                contentDescription = "箭头",
                modifier = Modifier
            )
        }

        Spacer(modifier = Modifier.height(8.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth()
        ) {
            // Second row: a 16dp market icon, then the shop name taking the remaining width on one
            // line, then the sale or review count at the end. A missing market gives an empty icon
            // URL and an empty name.
            DangImage(
                imageUrl = product.market?.iconUrl ?: "",
                modifier = Modifier.size(16.dp),
                roundCorner = 4.dp
            )
            Spacer(modifier = Modifier.width(8.dp))
            DangText(
                text = product.market?.siteShopName ?: "",
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = false),
                fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_12),
                color = Color(0xFF333333),
                maxLines = 1
            )
            Spacer(modifier = Modifier.width(8.dp))
            DangText(
                fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_11),
                text = product.saleOrReviewCount,
                color = colorResource(id = com.wg.module_core.R.color.list_of_product_market_text_color)
            )
        }
    }
}

// Similar-products section of the detail screen: a header with a title, then the
// products laid out two per row. Nothing is shown when the list is null or empty.

@Composable
fun SimilarsContent(
    modifier: Modifier = Modifier, state: SameSimilarsUIState = SameSimilarsUIState()
) {
    // A null or empty list hides the whole section, header included.
    val privateList = state.list
    if (privateList.isNullOrEmpty()) return
    Column(modifier = modifier) {
        Row(
            modifier = Modifier.height(49.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                state.title ?: "",
                color = colorResource(id = R.color.detail_activity_adapter_header_text_color),
                fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_15),
                fontWeight = FontWeight.Bold
            )
        }
        Column(modifier = Modifier
            .padding(horizontal = 8.dp)
            .fillMaxWidth()) {
            // Products are split into rows of two with chunked, so five products give rows of 2, 2
            // and 1. Each item takes weight 1f, with 8dp between the two in a row.
            val rows = privateList.chunked(2)
            rows.forEach { row ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    row.forEach { product ->
                        ItemSimilarContent(modifier = Modifier.weight(1f), product = product)
                    }
                    // Keep a lone last item at half width
                    if (row.size == 1) {
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

/// 相似产品
@Composable
private fun ItemSimilarContent(modifier: Modifier, product: QWProduct) {
    // Each tile stacks a square image as wide as the tile, a two-line title, the price with one
    // line of promo labels, the market row, and a 12dp bottom gap. That gap is the only vertical
    // spacing between rows in SimilarsContent.
    Column(modifier = modifier) {
        // 图片
        DangImage(
            imageUrl = product.imageUrl ?: "",
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .padding(0.dp),
        )

        // 名称
        DangText(
            modifier = Modifier
                .padding(start = 4.dp, top = 4.dp, end = 4.dp)
                .fillMaxWidth(),
            text = product.title,
            maxLines = 2,
            color = colorResource(id = CoreR.color.list_of_product_title_text_color)
        )

        // 价格
        // 标签
        Row(modifier = Modifier
            .fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            PriceText(
                siteId = product.siteId,
                price = product.listPrice,
                color = colorResource(id = CoreR.color.list_of_product_price_text_color),
                intSize = inspectionTextSize(CoreR.dimen.qb_px_18),
                symSize = inspectionTextSize(CoreR.dimen.qb_px_11),
                demSize = inspectionTextSize(CoreR.dimen.qb_px_11),
                fontWeight = FontWeight.Bold
            )

            // 标签
            if (product.listWithCouponAndPromoInfos.orEmpty().isNotEmpty()) {
                FlowRow(modifier = Modifier
                    .fillMaxWidth(), maxLines = 1) {
                    for (promoInfo in product.listWithCouponAndPromoInfos.orEmpty()) {
                        PromoLabelItemContent(modifier = Modifier, item = promoInfo)
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(5.dp))

        // 市场
        Row(modifier = Modifier
            .padding(start = 4.dp, end = 4.dp)
            .fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {

            // The 12dp market icon has 2dp of padding inside it, leaving an 8dp image. The shop
            // name takes the space left over by the count, which sits 18dp to its right.
            DangImage(
                imageUrl = product.market?.iconUrl ?: "",
                modifier = Modifier.size(12.dp).padding(2.dp),
            )
            Spacer(modifier = Modifier.width(4.dp))

            DangText(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(weight = 1f, fill = false),
                text = product.market?.siteShopName,
                maxLines = 1,
                color = colorResource(id = CoreR.color.list_of_product_market_text_color),
                fontSize = inspectionTextSize(CoreR.dimen.qb_px_11)
            )

            DangText(
                modifier = Modifier
                    .padding(start = 18.dp),
                text = product.saleOrReviewCount,
                color = colorResource(id = CoreR.color.list_of_product_market_text_color),
                fontSize = inspectionTextSize(CoreR.dimen.qb_px_11)
            )
        }

        Spacer(modifier = Modifier.height(12.dp))

    }
}

// Preview that stacks the coupon and rebate sections in one column.
@Preview
@Composable
private fun PreviewCouponRebate() {
    val coupon = Coupon()
    coupon.price = 20.20
    val rebate = Rebate()
    rebate.price = 16.90
    Column(modifier = Modifier.fillMaxWidth()) {
        CouponContent(
            modifier = Modifier.fillMaxWidth(),
            coupon = coupon
        )
        RebateContent(
            modifier = Modifier.fillMaxWidth(),
            rebate = rebate
        )
    }
}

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
            detailProduct = Product("").apply {
                listPromoPrice = 29.9
                listPrice = 300.0
                market = Market(3).apply {
                    siteName = "京东"
                    shopName = "店铺"
                    setPtype(1)
                }
            },
            Product("").apply {
                listPromoPrice = 19.9
                listPrice = 200.0
                market = Market(3).apply {
                    siteName = "京东"
                    shopName = "店铺"
                    setPtype(1)
                }
            }
        ) { }
    }
}


// Preview of the promo price content followed by the price histories content.
@Composable
private fun PreviewPromoPriceContent() {
    Column (
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // Only a promotion price is set, which is enough to pass the early return in
        // PromoPriceContent. The price history uses a default state, and PriceHistoriesContent
        // draws nothing if that state has no periods.
        PromoPriceContent(
            modifier = Modifier.fillMaxWidth(),
            promoPriceUiState = PromoPriceUiState(promotionPrice = 144.4),
            promoActions = UrlProductPromoActions({}, {}, {}),
            rebateActions = RebateActions.DEFAULT,
            onCouponClick = {}
        )
        PriceHistoriesContent(
            modifier = Modifier.fillMaxWidth(),
            uiState = PriceHistoriesUIState()
        )
    }
}

// Price forecast caption with its icon.
@Composable
private fun ForecastLabel() {
    // Emits the icon and caption straight into the caller's layout scope with no container of its
    // own. Inside a Row they sit side by side, separated by the caption's 6dp start padding.
    Image(painter = painterResource(id = R.mipmap.detail_ai_forecast_icon), contentDescription = null)
    Text(text = "价格预测", modifier = Modifier.padding(start = 6.dp), color = Color(0xFF6C9AFD), fontSize = 14.sp, fontWeight = FontWeight.Bold, maxLines = 1)
}

// Row of price history tags (label, date and price), separated by thin vertical lines.
@Composable
private fun PriceHistoryTags(list: List<PriceHistoryPriceTagUiState>, darkTheme: Boolean) {
    // Each tag column takes weight 1f and a fixed 62dp height, so the tags share the width evenly.
    // Label, date and price stack from the top with small top paddings.
    Row(modifier = Modifier.padding(horizontal = 7.dp, vertical = 0.dp).fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(Color(if (darkTheme) 0xFF2A3333 else 0xFFF8F9F8)), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        list.forEachIndexed forEach@{ index, item ->
            Column(modifier = Modifier.weight(weight = 1.0F).height(62.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
                Text(text = item.label, modifier = Modifier.padding(top = 6.dp), color = Color(0xFF888888), fontSize = 12.sp)
                Text(text = item.date, modifier = Modifier.padding(top = 2.dp), color = Color(0xFFBBBBBB), fontSize = 11.sp)
                DangText(text = item.price, modifier = Modifier.padding(top = 1.dp), color = Color(0xFF333333), fontSize = 14.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily(Font(com.wg.module_core.R.font.price)))
            }
            // Dividers go only between tags: three tags give two 39dp dividers, and a single tag
            // gives none.
            if (index < (list.lastIndex)) {
                Box(Modifier.width(1.dp).height(39.dp).background(color = colorResource(id = com.wg.module_core.R.color.price_view_analysis_tip_line_color)))
            }
        }
    }
}

@Preview
@Composable
private fun PreviewDetailBottomContent() {
    Column(modifier = Modifier.fillMaxSize()) {
        // The preview uses a fixed 50dp height, which the bar's fillMaxSize row and fillMaxHeight
        // block fill. It uses a default state and DetailBottomActions.DEFAULT.
        DetailBottomContent(
            Modifier.fillMaxWidth().height(50.dp),
            DetailBottomUIState(),
            actions = DetailBottomActions.DEFAULT
        )
    }
}

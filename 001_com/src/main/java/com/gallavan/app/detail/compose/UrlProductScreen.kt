/*
 * Builds a product detail page in Jetpack Compose from a UrlProductUIState. A fixed action bar
 * sits on top, and in the Content state a lazy list of sections sits above a fixed bottom bar.
 * UrlProductScreen adds each optional section only when its part of the state is non-empty or
 * non-null. It shares one CommonUIState among the info header, promo price, price history and
 * bottom bar. Back presses go to actions.commonActions, the same-product list gets the caller's
 * SamesActions, and price history gets actions.priceHistoryActions; the remaining callbacks are
 * no-op lambdas or DEFAULT instances.
 */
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.gallavan.app.enty.Market
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.enty.UrlProduct
import com.gallavan.core.compose.DangActionBar
import com.gallavan.core.compose.DangImage
import com.gallavan.core.compose.ProductTitle
import com.gallavan.core.compose.inspectionTextSize
import com.gallavan.core.compose.isDark
import com.wg.module_core.R

/**
 * Builds a sample product with a market, a comment count and price protection, and wraps it in a
 * Content-state UI state so the whole list renders in the IDE preview without any loaded data.
 */
@Preview
@Composable
private fun PreviewUrlProductScreen() {
    val product = UrlProduct("1").apply {
        title = "商品标题"
        market = Market(3).apply {
            siteName = "京东"
            shopName = "小米旗舰店"
        }
        commentsCount = 19999L
        isPriceProtected = true
    }
    // A status bar height of 0 means the preview's action bar gets no top inset, and the sames
    // callback ignores both of its arguments.
    UrlProductScreen(
        statusBarHeightPx = 0,
        uiState = UrlProductUIState(
            CommonUIState(
                product = product,
                promoPrice = PromoPriceUiState(
                    siteId = "3",
                    promotionPrice = 199.00,
                    isPriceProtected = true
                ),
                state = PageState.Content
            )
        ),
        actions = UrlDetailActions (),
        sameActions = SamesActions { _, _ ->  }
    )
}

/**
 * Draws only what uiState holds. statusBarHeightPx is in pixels and is converted to dp through
 * LocalDensity so the action bar clears the status bar. For example, 72 px at density 3.0 becomes
 * 24 dp.
 */
@Composable
fun UrlProductScreen(
    statusBarHeightPx: Int,
    uiState: UrlProductUIState,
    actions: UrlDetailActions,
    sameActions: SamesActions
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //标题
        DangActionBar(
            statusBarHeight = with(LocalDensity.current) { statusBarHeightPx.toDp() },
            onBackClick = { actions.commonActions.onClickBack?.invoke() },
            actionTitle = "商品详情"
        )
        // Only Content draws the list and the bottom bar. Loading fills the rest of the column
        // with a box, and Empty and NetError draw nothing below the action bar.
        when(uiState.common.state) {
            // weight(1f, false) measures the list against the height left over after the action
            // bar and bottom bar, so a long list scrolls instead of pushing the 56 dp bottom bar
            // off screen.
            PageState.Content -> {
                //内容列表
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f, false),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The header item is always added, but UrlProductInfoContent emits nothing
                    // when the product is null.
                    item {
                        UrlProductInfoContent(
                            modifier = Modifier.fillMaxSize(),
                            commonUIState = uiState.common
                        )
                    }
                    // Each optional section gets its own item only when its data exists. A hidden
                    // section therefore adds no extra 8 dp gap from spacedBy.
                    if (!uiState.common.promoPrice.isEmpty()) {
                        item {
                            // All promo, rebate and coupon callbacks here are no-ops, so taps
                            // inside this section trigger nothing on this screen.
                            PromoPriceContent(
                                modifier = Modifier
                                    .padding(horizontal = 12.dp)
                                    .fillMaxWidth(),
                                promoPriceUiState = uiState.common.promoPrice,
                                promoActions = UrlProductPromoActions(
                                    onClickWorthLabel = { },
                                    onClickItemPromo = { _ -> },
                                    onClickFavorableLabel = { _ -> }
                                ),
                                rebateActions = RebateActions.DEFAULT,
                                onCouponClick = { }
                            )
                        }
                    }
                    // 是否显示同款比价列表
                    if (uiState.sames.lowerSame != null) {
                        // Shown only when a lower-priced same product is present. It receives both
                        // the current product and that lower product so the two can be compared,
                        // and its buy callback is a no-op.
                        item {
                            SameLowerContent(
                                modifier = Modifier
                                    .padding(horizontal = 12.dp)
                                    .fillMaxWidth(),
                                detailProduct = uiState.common.product,
                                lowerProduct = uiState.sames.lowerSame,
                                onClickBuy =  { _ -> }
                            )
                        }
                    }
                    //价格走势
                    if (!uiState.common.priceHistories.isEmpty) {
                        // Price history is paired with the separate realPrice state and is one of
                        // the few sections that forwards caller actions.
                        item {
                            PriceHistoriesContentWithRealPrice(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                uiState = uiState.common.priceHistories,
                                realPriceUIState = uiState.realPrice,
                                actions = actions.priceHistoryActions
                            )
                        }
                    }
                    //同款
                    if (!uiState.sames.isEmpty()) {
                        // The same-product and similar-product sections share one card style: 12
                        // dp side padding and a white background with 12 dp rounded corners.
                        item {
                            SamesContent(
                                modifier = Modifier
                                    .padding(horizontal = 12.dp)
                                    .fillMaxWidth()
                                    .background(Color.White, RoundedCornerShape(12.dp)),
                                state = uiState.sames,
                                actions = sameActions
                            )
                        }
                    }
                    //相似
                    if (!uiState.similars.isEmpty()) {
                        // The similar-product section takes no actions parameter here, so it
                        // receives only its state.
                        item {
                            SimilarsContent(
                                modifier = Modifier
                                    .padding(horizontal = 12.dp)
                                    .fillMaxWidth()
                                    .background(Color.White, RoundedCornerShape(12.dp)),
                                state = uiState.similars
                            )
                        }
                    }

                    // A trailing spacer item from UrlProductScreenItems is always appended after
                    // whatever sections were added.
                    item {
                        UrlProductScreenItems.spacerItem(this)
                    }
                }
                //底部内容
                DetailBottomContent(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .background(Color.White),
                    uiState = uiState.common.bottomState,
                    actions = DetailBottomActions.DEFAULT
                )
            }
            PageState.Loading -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Blue)
                )
            }
            PageState.Empty -> {}
            PageState.NetError -> {}
        }

    }
}

/**
 * Header row: a 98 dp image on the left, then a column with the title, the market and comment
 * line, and an action row held to the bottom.
 */
@Composable
private fun UrlProductInfoContent(
    modifier: Modifier = Modifier,
    commonUIState: CommonUIState
) {
    // Returns before emitting any layout when there is no product, so the header item becomes
    // empty.
    val product = commonUIState.product ?: return
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                if (isDark()) {
                    // Dark theme gets a near-black background and light theme gets white, chosen
                    // on each recomposition through isDark().
                    Color(0xFF1D1D1D)
                } else {
                    Color.White
                }
            )
            .padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The image is fixed at 98 dp square with 8 dp corners, and the column beside it uses the
        // same 98 dp as its minimum height.
        DangImage(
            modifier = Modifier.size(98.dp),
            imageUrl = product.imageUrl,
            roundCorner = 8.dp,
        )
        Spacer(modifier = Modifier.width(12.dp))
        // heightIn(min = 98.dp) makes the column at least as tall as the image. The weighted
        // spacer below can then push the last row down to the image's bottom edge when the text
        // above is short.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 98.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title comes first in the column, and the 8 dp spacer separates it from the
            // market and comment line.
            ProductTitle(
                product = product,
            )
            Spacer(modifier = Modifier.height(8.dp))
            // 市场标题
            val marketSiteName = product.market?.getSiteShopName() ?: ""
            // 评论标题
            val commentTitle = (product as? QWProduct)?.getSaleOrReviewCount() ?: ""
            // The market text takes the remaining width with weight(1f, false), so the comment
            // count keeps its natural width at the end. Both strings fall back to empty when the
            // market is null or the product is not a QWProduct.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Both texts in this row share one color resource and an 11 px dimension passed
                // through inspectionTextSize.
                Text(
                    text = marketSiteName,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f, false),
                    color = colorResource(id = R.color.list_of_product_market_text_color),
                    fontSize = inspectionTextSize(sizeDimen = R.dimen.qb_px_11)
                )
                Text(
                    text = commentTitle,
                    color = colorResource(id = R.color.list_of_product_market_text_color),
                    fontSize = inspectionTextSize(sizeDimen = R.dimen.qb_px_11)
                )
            }
            // 对填充 Spacer 设置最大高度
            Spacer(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f, false)
            )

            // SpaceBetween pins the image-search chip to the start and the spec-switch label to
            // the end, whatever the width of either one.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 以图搜图
                Row(
                    modifier = Modifier
                        .height(25.dp)
                        .border(
                            0.5.dp,
                            Color(0xFFE6E6E6),
                            shape = RoundedCornerShape(4.dp)
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The 8 dp spacers on both sides of the icon and text keep the content away
                    // from the chip's 0.5 dp rounded border.
                    Spacer(modifier = Modifier.width(8.dp))
                    Image(
                        painter = painterResource(id = com.gallavan.app.detail.R.mipmap.detail_image_same_switch),
                        contentDescription = "基础信息-图片找同款"
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = "图片找同款",
                        color = Color(0xFF333333),
                        fontSize = inspectionTextSize(sizeDimen = R.dimen.qb_px_11)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                }
                // 切换规格
                Row(
                    modifier = Modifier
                        .height(20.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The spec-switch label sits in a 20 dp row, lighter in color than the chip
                    // text, and has no click handler attached here.
                    Text(
                        text = "切换规格",
                        color = Color(0xFF999999),
                        fontSize = inspectionTextSize(sizeDimen = R.dimen.qb_px_11)
                    )
                }
            }
        }
    }
}


@Composable
private fun BottomContent(
    modifier: Modifier
) {
    Row(
        modifier = modifier
            .padding(
                start = 16.dp,
                end = 16.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(100.dp, 40.dp)
                .background(Color.Black)
        )

    }
}

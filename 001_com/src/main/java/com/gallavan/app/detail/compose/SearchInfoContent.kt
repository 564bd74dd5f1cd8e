/*
 * Builds the product info column of a search detail screen from one UI state, and emits nothing
 * when the state has no product. The images fill a square horizontal pager. A coroutine watches
 * the current page and hands every later page change, with the newest onScrollImage callback, to
 * ImagePageCollector. The rows below are each drawn only when their data or flag is present, and
 * each tap goes to one SearchInfoActions callback.
 */
package com.gallavan.app.detail.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.gallavan.core.compose.DangImage
import com.gallavan.core.compose.DangText
import com.gallavan.core.compose.PriceText
import com.gallavan.core.compose.PromoLabelItemContent
import com.gallavan.core.compose.noRippleClickable
import com.gallavan.core.util.GWDHelper
import kotlinx.coroutines.flow.drop

/**
 * Product info block of the search detail: the product's pictures, swiped one at a time, title,
 * the price after promotions with the price before them, the worth label, promotion labels,
 * coupon, rebate, the chosen SKU and the same-image switch, each wired to its action.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SearchInfoContent(
    modifier: Modifier = Modifier,
    uiState: SearchProductInfoUIState,
    actions: SearchInfoActions
) {
    // Returning here drops the whole column, so a state without a product shows no empty rows at
    // all.
    val product = uiState.product ?: return
    val siteId = product.siteId
    Column(modifier = modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        val images = uiState.imageUrls.orEmpty()
        // The page count lambda reads images.size, so an empty or null list gives zero pages and
        // the page lambda never indexes into images.
        val pagerState = rememberPagerState { images.size }
        // The effect below restarts only when pagerState or images change, so it reads the
        // callback through this updated state to reach the latest onScrollImage.
        val latestOnScrollImage = rememberUpdatedState(actions.onScrollImage)
        // A new images list restarts the collection, and drop(1) then skips the page shown at that
        // moment once again.
        LaunchedEffect(pagerState, images) {
            // The first page is shown, not swiped to, so only later pages count as a swipe.
            snapshotFlow { pagerState.currentPage }.drop(1).collect(ImagePageCollector(images, latestOnScrollImage))
        }
        // Each page taps through to onClickImages with the whole list, the page's URL and its
        // index.
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxWidth().aspectRatio(1f)) { index ->
            DangImage(modifier = Modifier.fillMaxSize().noRippleClickable(onClick = { actions.onClickImages(images, images[index], index) }),
                imageUrl = images[index])
        }
        ExpandProductTitleContent(Modifier.fillMaxWidth(), product, actions.onClickProductTitle)
        Row(verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The shown price is the first non-null of promoPrice, afterPrice, product.price and
            // orgPrice. For example, with promoPrice null, afterPrice 89 and orgPrice 99, the red
            // price is 89.
            PriceText(siteId = siteId, price = uiState.promoPrice ?: uiState.afterPrice ?: product.price ?: uiState.orgPrice,
                color = Color(0xFFFF463D))
            // The before-price appears only when a discounted price was chosen above and an
            // original price exists. In the 89/99 example it shows 99. If getPrice returns null,
            // only the prefix is shown.
            if ((uiState.promoPrice ?: uiState.afterPrice) != null && uiState.orgPrice != null) {
                DangText(text = "优惠前" + (GWDHelper.getPrice(siteId, uiState.orgPrice) ?: ""), color = Color(0xFF888888))
            }
            if (uiState.isWorth) {
                WorthLabelContent(Modifier.noRippleClickable(onClick = actions.onClickWorthLabel))
            }
        }
        // Only the first promotion plan is read; any later plans are not shown.
        val promoPlan = product.promoPlans?.firstOrNull()
        val promos = promoPlan?.promoLists.orEmpty()
        // A first plan with an empty promotion list shows neither the labels nor the details link.
        if (promos.isNotEmpty()) {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                promos.forEach { promo ->
                    PromoLabelItemContent(Modifier.noRippleClickable(onClick = { actions.onClickItemPromo(promo) }), promo)
                }
            }
            // The plan is non-null here because promos is non-empty; the let only hands it to the
            // click lambda.
            promoPlan?.let { plan ->
                DangText(modifier = Modifier.noRippleClickable(onClick = { actions.onClickFavorableLabel(plan) }), text = "优惠详情",
                    color = Color(0xFFBC7628))
            }
        }
        uiState.coupon?.let { coupon ->
            CouponContent(Modifier.fillMaxWidth().noRippleClickable(onClick = { actions.onClickCoupon(coupon) }), coupon)
        }
        // The rebate tap calls the rebate callback with no argument, unlike the coupon tap above.
        uiState.rebate?.let { rebate ->
            RebateContent(Modifier.fillMaxWidth().noRippleClickable(onClick = actions.rebateActions.onClickProductRebate), rebate)
        }
        // The row needs at least one SKU. When no SKU name is set, its text falls back to the
        // fixed prompt after the prefix.
        if (!uiState.skus.isNullOrEmpty()) {
            // onClickSkuContent is nullable, so with no callback the tap does nothing.
            DangText(modifier = Modifier.fillMaxWidth().noRippleClickable(onClick = { actions.onClickSkuContent?.invoke() }),
                text = "已选：" + (uiState.skuName ?: "请选择规格"))
        }
        // The same-image link depends only on the flag, not on the images above.
        if (uiState.showSameImage) {
            DangText(modifier = Modifier.noRippleClickable(onClick = actions.onClickSameImage), text = "找同款图片",
                color = Color(0xFF31C3B2))
        }
    }
}

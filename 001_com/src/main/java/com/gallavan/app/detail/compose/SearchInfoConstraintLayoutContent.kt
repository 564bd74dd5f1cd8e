/*
 * Composes a search result's price, pre-discount price, coupon badge and worth label in a
 * ConstraintLayout scope, each pinned to one of four refs. The promo price ref anchors the label
 * and coupon constraints. Each composition marks the tracker and source, resets the scope, then
 * adds only the items whose uiState data is present, and finally runs a remembered side effect.
 */
package com.gallavan.app.detail.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.gallavan.core.compose.DangText
import com.gallavan.core.compose.PRICE_FONTFAMILY
import com.gallavan.core.compose.PriceText
import com.gallavan.core.compose.inspectionTextSize
import com.gallavan.core.compose.noRippleClickable
import com.gallavan.core.util.GWDHelper
import com.wg.module_core.R

import kotlinx.coroutines.channels.Channel

/**
 * Implements a composable function type, so an instance can be passed as content; all the state it
 * writes belongs to the caller.
 */
internal class SearchInfoConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource?>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Unit>,
    private val start: MutableState<Any?>,
    private val end: MutableState<Any?>,
    private val uiState: SearchProductInfoUIState,
    private val actions: SearchInfoActions
): @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The tracker is written on every composition, so snapshot readers of contentTracker see
        // each recomposition.
        contentTracker.value = Unit
        // Only a source still Unknown becomes Content; other values stay unchanged.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Resetting before createRefs makes the scope hand out the same four refs on every
        // recomposition.
        scope.reset()
        val (promoRef, orgRef, couponRef, worthRef) = scope.createRefs()

        // 【优惠后】价格
        (uiState.promoPrice ?: uiState.product?.afterCouponPriceKaKaKu
        ?: uiState.product?.price ?: uiState.product?.originalPrice)?.let { promoPrice ->
            PriceText(
                modifier = with(scope) {
                    // The price falls back from promoPrice to afterCouponPriceKaKaKu, price, then
                    // originalPrice; e.g. with the first two null and price 99, 99 shows, and with
                    // all null nothing is placed.
                    Modifier.constrainAs(promoRef, remember { promoPriceConstraint })
                },
                siteId = uiState.product?.siteId,
                price = promoPrice,
                priceColor = colorResource(id = R.color.list_of_product_price_text_color),
                priceTextSize = R.dimen.qb_px_32.inspectionTextSize(),
                iconTextSize = R.dimen.qb_px_20.inspectionTextSize(),
                pricePrefixTextSize = R.dimen.qb_px_20.inspectionTextSize(),
            )
        }
        // 【优惠前】
        if ((uiState.promoPrice ?: uiState.product?.afterCouponPriceKaKaKu) != null && uiState.orgPrice != null) {
            // The line appears only when promoPrice or afterCouponPriceKaKaKu exists and orgPrice
            // is set; a null from getPrice leaves just the prefix.
            val orgPrice = "优惠前" + (GWDHelper.getPrice(
                uiState.product?.siteId,
                uiState.orgPrice
            ) ?: "")
            DangText(
                modifier = with(scope) {
                    // Keyed on promoRef, so the constraint is rebuilt only when the anchor ref
                    // changes.
                    Modifier.constrainAs(orgRef, remember(promoRef) { labelConstraint(promoRef) })
                },
                text = orgPrice,
                textColor = Color(0xFF888888),
                textSize = R.dimen.qb_px_11.inspectionTextSize()
            )
        }
        // 【优惠券】
        uiState.mCouponPrice?.let {
            Row(
                modifier = with(scope) {
                    // Any change to uiState rebuilds this constraint, which also receives worthRef
                    // whether or not the worth label is composed.
                    Modifier.constrainAs(
                        couponRef,
                        remember(promoRef, uiState, worthRef) { couponConstraint(promoRef, uiState, worthRef) }
                    )
                }
                    .height(20.dp)
                    .border(0.5.dp, Color(0xFFF0BE8D), shape = RoundedCornerShape(5.dp))
                    .padding(horizontal = 4.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With neither buyCount nor price set, the bordered row still composes, empty.
                if (it.buyCount != null) {
                    DangText(
                        text = "买${it.buyCount}件",
                        textColor = Color(0xFFBC7628),
                        textSize = R.dimen.qb_px_11.inspectionTextSize()
                    )
                }
                // The divider appears only between two parts, e.g. buyCount 2 and a price give
                // "买2件", a line, then the price.
                if (it.buyCount != null && it.price != null) {
                    Spacer(modifier = Modifier.width(4.dp))
                    Spacer(
                        modifier = Modifier
                            .size(width = 0.5.dp, height = 12.dp)
                            .background(Color(0xFFF0BE8D))
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                }
                if (it.price != null) {
                    // A null formatted price leaves only the per-item suffix.
                    val couponPrice = GWDHelper.getPrice(
                        uiState.product?.siteId,
                        it.price
                    ) ?: ""
                    DangText(
                        text = "$couponPrice/件",
                        textColor = Color(0xFFBC7628),
                        textSize = R.dimen.qb_px_11.inspectionTextSize(),
                        fontFamily = PRICE_FONTFAMILY,
                        maxLines = 1
                    )
                }
            }
        }
        // 【值】
        if (uiState.isWorth()) {
            // Taps go to actions.worthClickHandler without a ripple.
            WorthLabelContent(
                modifier = with(scope) {
                    Modifier.constrainAs(worthRef, remember { worthConstraint })
                }
                    .noRippleClickable(onClick = { actions.worthClickHandler() })
            )
            // 【值】----end----
        }

        // Remembered per scope and channel, so one effect object is reused across recompositions.
        val setStartEnd = remember(scope, channel) {
            ConstraintLayoutSideEffect(scope, start, end, channel)
        }
        // Runs after every successful composition, not during it.
        SideEffect(setStartEnd)
    }
}

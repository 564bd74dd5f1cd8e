/*
 * Builds the constraint-layout content for a product's promotional price: a main price box, an
 * optional "before discount" page price to its right, and an optional coupon badge pinned to the
 * parent's end. Each composition resets the shared scope and rebuilds its refs and constraints
 * from promoPriceUiState. While laying out, it records the badge's right edge in
 * mCouponPriceRight. After the composition is applied, it copies start into end and sends the
 * scope through the channel.
 */
package com.gallavan.app.detail.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.gallavan.core.compose.PriceText
import com.gallavan.core.compose.DangText
import com.gallavan.core.compose.PRICE_FONTFAMILY
import com.gallavan.core.compose.inspectionTextSize
import com.gallavan.core.util.GWDHelper
import com.wg.module_core.R
import kotlinx.coroutines.channels.Channel

/**
 * Used directly as a composable lambda; results go out through the passed-in states and channel
 * rather than a return value.
 */
class PromoPriceConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Any>,
    private val start: MutableState<Any?>,
    private val end: MutableState<Any?>,
    private val promoPriceUiState: PromoPriceUiState,
    private val isDark: Boolean,
    private val mCouponPriceRight: MutableIntState,
    
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Writes the tracker state at the start of every composition of this content, before the
        // layout description is rebuilt.
        contentTracker.value = Unit
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears refs and constraints left from the previous composition, so createRefs and
        // constrainAs below describe only the current content instead of adding to stale entries.
        scope.reset()
        
        // All three refs are created on every pass, even when the page price or coupon element is
        // not composed.
        val (promotionPriceLabel, pagePriceLabel, mCouponInfoLabel) = scope.createRefs()
        // The price box gets no constraints of its own; the page price label uses it as its
        // anchor.
        Box(modifier = with(scope) { Modifier.constrainAs(promotionPriceLabel) {} }, contentAlignment = Alignment.TopStart) {
            val promotionPrice = promoPriceUiState.promotionPrice
            val afterCouponPrice = promoPriceUiState.afterCouponPrice
            val pagePrice = promoPriceUiState.pagePrice

            // Precedence is promotion price, then after-coupon price, then page price. For
            // example, with no promotion price but both other prices set, the after-coupon price
            // is shown here and the page price moves to the label below. Only the promotion price
            // uses the themed resource color.
            if (promotionPrice != null) { //如果有优惠价，展示最终优惠价格
                PriceText(
                    siteId = promoPriceUiState.siteId,
                    price = promotionPrice,
                    textColor =  colorResource(id = R.color.list_of_product_price_text_color),
                    priceTextSize = inspectionTextSize(dimen = R.dimen.qb_px_36),
                    centTextSize =  inspectionTextSize(dimen = R.dimen.qb_px_24),
                    yuanTextSize = inspectionTextSize(dimen = R.dimen.qb_px_24),
                    priceWeight = FontWeight.Bold,
                )
            } else if (afterCouponPrice != null) {
                PriceText(
                    siteId = promoPriceUiState.siteId,
                    price = afterCouponPrice,
                    textColor = Color(0xFFFF463D),
                    priceTextSize = inspectionTextSize(dimen = R.dimen.qb_px_36),
                    centTextSize =  inspectionTextSize(dimen = R.dimen.qb_px_24),
                    yuanTextSize = inspectionTextSize(dimen = R.dimen.qb_px_24),
                    priceWeight = FontWeight.Bold,
                )
            } else if (pagePrice != null) {
                PriceText(
                    siteId = promoPriceUiState.siteId,
                    price = pagePrice,
                    textColor = Color(0xFFFF463D),
                    priceTextSize = inspectionTextSize(dimen = R.dimen.qb_px_36),
                    centTextSize =  inspectionTextSize(dimen = R.dimen.qb_px_24),
                    yuanTextSize = inspectionTextSize(dimen = R.dimen.qb_px_24),
                    priceWeight = FontWeight.Bold,
                )
            }
        }
        // The page price is shown separately only when another price took the main box. If the
        // page price is the only one set, it already sits in the box and is not repeated.
        if (
            (promoPriceUiState.promotionPrice != null || promoPriceUiState.afterCouponPrice != null)
            && promoPriceUiState.pagePrice != null) {
            //pageprice;
            val beforePriceColor = Color(if (isDark) 0xFFBBBBBB else 0xFF888888)

            // If getPrice returns null, the label falls back to the prefix alone.
            val price = GWDHelper.getPrice(promoPriceUiState.siteId, promoPriceUiState.pagePrice) ?: ""
            val text = "优惠前: $price"
            DangText(
                text = text,
                textColor =beforePriceColor,
                modifier = with(scope) {
                    Modifier.constrainAs(pagePriceLabel) {
                        centerVerticallyTo(promotionPriceLabel)
                        centerVerticallyTo(anchor = parent, bias = 0f)
                        // Here start is the constrained element's anchor from the constrainAs
                        // receiver, not the class's start state. The label begins 5dp past the
                        // price box's absolute right edge, so it stays on the right in RTL layouts
                        // too.
                        start.linkTo(anchor = promotionPriceLabel.absoluteRight, margin = 5.dp)
                    }
                },
                textSize = inspectionTextSize(dimen = R.dimen.qb_px_11)
            )
        }

        //mCouponPrice
        if (promoPriceUiState.mCouponPrice != null) {//优惠券信息
            // Pinned 4dp inside the parent's end. The badge's right edge in root pixels is stored
            // after each layout; for example, x = 300 and width = 80 store 380.
            Row(modifier = with(scope) {
                    Modifier.constrainAs(mCouponInfoLabel) {
                        end.linkTo(anchor = parent.end, margin = 4.dp)
                        centerVerticallyTo(promotionPriceLabel)
                        centerVerticallyTo(anchor = parent, bias = 0f)
                    }
                }.onGloballyPositioned{ coordinates ->
                    mCouponPriceRight.intValue = coordinates.positionInRoot().x.toInt() + coordinates.size.width
                }
                    .height(20.dp)
                    .border(width = 0.5.dp, color = Color(0xFFF0BE8D), shape = RoundedCornerShape(5.dp))
                    .padding(horizontal = 4.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ){
                val mCouponPrice = promoPriceUiState.mCouponPrice
                if (mCouponPrice.buyCount != null) {
                    //买1件
                    DangText(
                        text = "买${mCouponPrice.buyCount}件",
                        textColor = Color(0xFFBC7628),
                        textSize = inspectionTextSize(dimen = R.dimen.qb_px_11)
                    )
                }

                // The divider and its 4dp gaps appear only between two texts. A badge with just
                // the count or just the price has no separator.
                if (mCouponPrice.buyCount != null && mCouponPrice.price != null) {
                    //分割线
                    Spacer(modifier = Modifier.width(4.dp))
                    Spacer(modifier = Modifier
                        .size(0.5.dp, 12.dp)
                        .background(color = Color(0xFFF0BE8D))
                    )
                    Spacer(modifier = Modifier.width(4.dp))

                }

                // Shows the per-item price. It is limited to one line in the price font and falls
                // back to an empty amount if getPrice returns null.
                if (mCouponPrice.price != null) {
                    //预估到手
                    val mCouponPriceString = GWDHelper.getPrice(promoPriceUiState.siteId, mCouponPrice.price) ?: ""
                    DangText(
                        text = "$mCouponPriceString/件",
                        textColor = Color(0xFFBC7628),
                        textSize = inspectionTextSize(dimen = R.dimen.qb_px_11),
                        fontFamily = PRICE_FONTFAMILY,
                        lineCount = 1
                    )
                }

            }
        }


        // Hands the finished layout description over once composition has been applied
        SideEffect(remember(scope, channel) {
            {
                // The remembered lambda is reused while scope and channel stay the same.
                // SideEffect runs it after every successful composition. trySend does not suspend,
                // so this never blocks the apply step.
                end.value = start.value
                channel.trySend(scope)
            }
        })
    }
}

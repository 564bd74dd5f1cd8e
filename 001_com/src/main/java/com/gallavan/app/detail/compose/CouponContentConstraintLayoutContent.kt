/*
 * Builds the coupon card inside a ConstraintLayout scope. A wide background image sets the card's
 * size, and the formatted price sits near the start. A label follows the price on its baseline,
 * and a centred "领取" box fills the area to the right of a guideline. Each child gets its reference
 * from the scope and its position from a small constraint object defined alongside. After
 * composition, a remembered effect receives the scope, the start and end set holders and the
 * channel.
 */
package com.gallavan.app.detail.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintSet
import com.gallavan.app.enty.Coupon
import com.gallavan.core.compose.DangText
import com.gallavan.core.compose.inspectionTextSize
import com.gallavan.core.util.GWDHelper
import com.wg.module_core.R
import kotlinx.coroutines.channels.Channel

// 子 Composable
class CouponContentConstraintLayoutContent(
    val contentTracker: MutableState<Unit>,
    val compositionSource: Ref<CompositionSource>,
    val scope: ConstraintLayoutScope,
    val channel: Channel<ConstraintSet>,
    private val start: MutableState<ConstraintSet?>,
    private val end: MutableState<ConstraintSet?>,
    private val coupon: Coupon,
) {

    @Composable
    operator fun invoke() {
        contentTracker.value = Unit
        // Only the first writer sets the source; a source that is already set stays as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }

        with(scope) {
            // Clears the scope's earlier references so that the createRefs call below builds its
            // three each composition.
            reset()
            val (cl_price, cl_relTitle, cl_conv) = createRefs()

            // No constraint is applied to the image; its aspect ratio makes height follow width,
            // e.g. 360 px wide gives about 57 px tall.
            Image(
                painter = painterResource(id = R.mipmap.detail_info_coupon_background),
                contentDescription = "优惠券背景",
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(6.2884617f),
            )

            // 价格
            val priceConstraint = remember { CouponContentPriceConstraint }
            // A null result from formatPriceNum shows as empty text rather than failing.
            DangText(
                text = GWDHelper.formatPriceNum(coupon.price) ?: "",
                color = Color(0xFFFF463D),
                fontFamily = FontFamily(listOf(Font(R.font.price))),
                fontWeight = FontWeight.Bold,
                fontSize = inspectionTextSize(id = R.dimen.qb_px_26),
                modifier = Modifier
                    .constrainAs(cl_price, priceConstraint)
            )

            // Keyed on the price reference, so the label constraint is rebuilt only when that
            // reference changes.
            val priceLabelConstraint = remember(cl_price) {
                CouponContentLabelConstraint(cl_price)
            }
            DangText(
                text = "元优惠券",
                color = Color(0xFFFF463D),
                fontSize = inspectionTextSize(id = R.dimen.qb_px_12),
                modifier = Modifier
                    .constrainAs(cl_relTitle, priceLabelConstraint)
            )

            // The guideline sits at about 71% of the width, e.g. near 256 px on a 360 px wide
            // card.
            val gl_conv: ConstraintLayoutBaseScope.VerticalAnchor = scope.createGuidelineFromStart(0.71100914f)
            val convConstraint = remember(gl_conv) {
                CouponContentGuidelineConstraint(gl_conv)
            }
            Box(
                modifier = Modifier
                    .constrainAs(cl_conv, convConstraint),
                contentAlignment = Alignment.Center
            ) {
                DangText(
                    text = "领取",
                    color = Color(0xFFFF463D),
                    fontSize = inspectionTextSize(id = R.dimen.qb_px_12),
                    modifier = Modifier
                )
            }

            // One effect is kept for each scope and channel pair, and SideEffect runs it after
            // every successful composition.
            val constraintEffect = remember(scope, channel) {
                CouponContentConstraintLayoutEffect(scope, start, end, channel)
            }
            SideEffect(constraintEffect)
        }
    }
}

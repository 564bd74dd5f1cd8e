package com.gallavan.app.detail.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.gallavan.app.enty.Coupon
import com.gallavan.core.compose.DangText
import com.gallavan.core.compose.inspectionTextSize
import com.gallavan.core.util.GWDHelper
import com.wg.module_core.R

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
            textSize = inspectionTextSize(R.dimen.qb_px_26),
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
            textSize = inspectionTextSize(R.dimen.qb_px_12),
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
                textSize = inspectionTextSize(R.dimen.qb_px_12)
            )
        }
    }
}

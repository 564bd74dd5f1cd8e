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
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.gallavan.app.detail.R
import com.gallavan.app.enty.Rebate
import com.gallavan.core.compose.DangText
import com.gallavan.core.compose.inspectionTextSize
import com.gallavan.core.util.GWDHelper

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

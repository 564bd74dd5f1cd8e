package com.gallavan.app.detail.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.gallavan.app.enty.Coupon
import com.gallavan.app.enty.Rebate

// Preview that stacks the coupon and rebate sections in one column.
@Preview
@Composable
private fun PreviewCouponRebate() {
    // Sample prices are set directly on fresh entities so the preview renders without any loaded
    // detail data.
    val coupon = Coupon()
    coupon.price = 20.20
    val rebate = Rebate()
    rebate.price = 16.90
    Column(modifier = Modifier.fillMaxWidth()) {
        // Coupon is emitted first, so it renders above the rebate.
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

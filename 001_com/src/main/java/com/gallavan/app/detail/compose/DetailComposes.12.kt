package com.gallavan.app.detail.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.compose.DangImage
import com.gallavan.core.compose.DangText
import com.gallavan.core.compose.PriceText
import com.gallavan.core.compose.PromoLabelItemContent
import com.gallavan.core.compose.draw9Patch
import com.gallavan.core.compose.inspectionTextSize
import com.gallavan.core.util.GWDHelper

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
            PriceText(
                siteId = product.siteId,
                price = product.listPrice,
                priceColor = colorResource(id = com.wg.module_core.R.color.list_of_product_price_text_color),
                priceFontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_24),
                symbolFontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_16),
                footnoteFontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_16)
            )
            // The 8dp start padding sits outside the 9-patch, so the label art leaves a gap after
            // the price. The 30dp and 4dp padding sits inside it, so the amount starts past the
            // label's left part.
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
                    // If formatPriceNum returns null, the badge shows only "元".
                    DangText(
                        text = "${GWDHelper.formatPriceNum(rebate.price) ?: ""}元",
                        color = Color(0xFFE74804),
                        fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_12)
                    )
                }
            }

            // orEmpty treats a null list as empty, so the label row is omitted entirely rather
            // than drawn empty.
            if (!product.listWithCouponAndPromoInfos.orEmpty().isEmpty()) {
                // maxLines = 1 drops labels that don't fit on one line instead of wrapping and
                // growing the card.
                FlowRow(
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .fillMaxWidth(),
                    maxLines = 1
                ) {
                    // map is used only to emit one label per promo. Its result list is discarded.
                    product.listWithCouponAndPromoInfos.orEmpty().map { promo ->
                        PromoLabelItemContent(modifier = Modifier, promo = promo)
                    }
                }
            }
            // The weight with fill = false absorbs leftover width, pushing the market icon and
            // arrow toward the end of the row.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = false)
            )
            // A null or empty betIcon skips the image, so no blank 18dp slot is drawn.
            if ((product.betIcon ?: "").isNotEmpty()) {
                DangImage(
                    imgUrl = product.betIcon,
                    modifier = Modifier.height(18.dp),
                    placeholder = 0,
                    cornerRadius = 0.dp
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
            // With no market, an empty URL is passed and the 16dp slot is still reserved.
            DangImage(
                imgUrl = product.market?.iconUrl ?: "",
                modifier = Modifier.size(16.dp),
                cornerRadius = 4.dp
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The weight with fill = false lets a long shop name shrink to one line. The
            // unweighted sales count is measured first, so it keeps its full width.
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

package com.gallavan.app.detail.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.compose.DangImage
import com.gallavan.core.compose.DangText
import com.gallavan.core.compose.PriceText
import com.gallavan.core.compose.PromoLabelItemContent
import com.gallavan.core.compose.inspectionTextSize
import com.wg.module_core.R

/// 相似产品
@Composable
private fun ItemSimilarContent(modifier: Modifier, product: QWProduct) {
    // The image is kept square by aspectRatio(1f), so the card height follows the card width.
    Column(modifier = modifier) {
        // 图片
        DangImage(
            url = product.imageUrl ?: "",
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f),
            padding = 0.dp,
        )

        // 名称
        DangText(
            modifier = Modifier
                .padding(start = 4.dp, top = 4.dp, end = 4.dp)
                .fillMaxWidth(),
            text = product.title,
            maxLines = 2,
            color = colorResource(id = R.color.list_of_product_title_text_color)
        )

        // 价格
        // 标签
        Row(modifier = Modifier
            .fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            PriceText(
                siteId = product.siteId,
                price = product.listPrice,
                priceColor = colorResource(id = R.color.list_of_product_price_text_color),
                priceFontSize = inspectionTextSize(id = R.dimen.qb_px_18),
                priceSymbolFontSize = inspectionTextSize(id = R.dimen.qb_px_11),
                pointFontSize = inspectionTextSize(id = R.dimen.qb_px_11),
                priceFontWeight = FontWeight.Bold
            )

            // 标签
            if (product.listWithCouponAndPromoInfos.orEmpty().isNotEmpty()) {
                // With maxLines = 1, labels that do not fit on one row after the price are dropped
                // rather than wrapped, so the card height stays fixed.
                FlowRow(modifier = Modifier
                    .fillMaxWidth(), maxLines = 1) {
                    // A null label list renders nothing. The FlowRow itself is skipped when the
                    // list is empty.
                    for (promoInfo in product.listWithCouponAndPromoInfos.orEmpty()) {
                        PromoLabelItemContent(modifier = Modifier, promoInfo = promoInfo)
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(5.dp))

        // 市场
        Row(modifier = Modifier
            .padding(start = 4.dp, end = 4.dp)
            .fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {

            // An empty URL is passed when the market or its icon URL is null.
            DangImage(
                url = product.market?.iconUrl ?: "",
                modifier = Modifier.size(12.dp),
                padding = 2.dp,
            )
            Spacer(modifier = Modifier.width(4.dp))

            // Unweighted siblings are measured first, so the shop name only gets the width left
            // after the icon and the count. With fill = false, a short name keeps its own width
            // instead of stretching, and a long one is cut to one line.
            DangText(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(weight = 1f, fill = false),
                text = product.market?.siteShopName,
                maxLines = 1,
                color = colorResource(id = R.color.list_of_product_market_text_color),
                fontSize = inspectionTextSize(id = R.dimen.qb_px_11)
            )

            // The 18dp start padding keeps the count apart from a shop name that fills its space.
            DangText(
                modifier = Modifier
                    .padding(start = 18.dp),
                text = product.saleOrReviewCount,
                color = colorResource(id = R.color.list_of_product_market_text_color),
                fontSize = inspectionTextSize(id = R.dimen.qb_px_11)
            )
        }

        Spacer(modifier = Modifier.height(12.dp))

    }
}

package com.gallavan.app.detail.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.gallavan.app.detail.R
import com.gallavan.app.enty.Product
import com.gallavan.core.compose.DangText
import com.gallavan.core.compose.inspectionTextSize
import com.gallavan.core.compose.isDark
import com.gallavan.core.compose.noRippleClickable
import com.gallavan.core.util.GWDHelper

// Bottom bar of the product detail screen: the same/similar/lower-price block on the left,
// then the price-alert and buy buttons.
@Composable
fun DetailBottomContent(
    modifier: Modifier = Modifier,
    uiState: DetailBottomUIState,
    actions: DetailBottomActions
) {
    // Theme is read once and reused for every colour choice below, so all parts switch together.
    val isDarkTheme = isDark()
    Box(
        modifier = modifier.background(
            if (isDarkTheme) Color(0xFF1D1D1D) else Color.White
        ),
        contentAlignment = Alignment.TopStart
    ) {
        // The 0.5dp hairline is drawn only in the light theme. It is the first child, so the Row
        // overlays it, and the Row's 8dp vertical padding keeps content clear of it.
        if (!isDarkTheme) {
            Box(
                modifier = Modifier
                    .height(0.5.dp)
                    .fillMaxWidth()
                    .background(Color(0xFFDFDFDF))
            )
        }
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(11.dp),
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier
                    .width(100.dp)
                    .fillMaxHeight()
                    .background(
                        Color(if (isDarkTheme) 0xFF111111 else 0xFFF8F9F8),
                        RoundedCornerShape(8.dp)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // Difference between the lower product's price and the lowest product's price
                val lowerWarePrice = GWDHelper.subtract(
                    uiState.lowerProduct?.run { minPriceOfList ?: minPrice },
                    uiState.lowestProduct?.run { minPriceOfList ?: minPrice }
                )
                // Branches are tried in priority order: lower-price product, then same product,
                // then similar product, then the find-same entry. The first matching branch fills
                // the 100dp block. If none matches, the block stays an empty tinted box. The first
                // two branches show the same lower-price product. They differ only in that this
                // one passes flag = false when the lower product's price minus the lowest
                // product's price is positive; the next one leaves flag at its default.
                if (lowerWarePrice != null && lowerWarePrice > 0) {
                    SameSimilarOrSameLowerBottomContent(
                        modifier = Modifier.fillMaxSize(),
                        product = uiState.lowerProduct!!,
                        color = colorResource(R.color.detail_bottom_button_samelowest_text_color),
                        flag = false,
                        label = "同款更低价"
                    ) { actions.onClickType.invoke(2) }
                } else if (uiState.lowerProduct != null) {
                    // Lower product exists but the price difference is missing, zero or negative,
                    // so flag keeps its default here.
                    SameSimilarOrSameLowerBottomContent(
                        modifier = Modifier.fillMaxSize(),
                        product = uiState.lowerProduct as Product,
                        color = colorResource(R.color.detail_bottom_button_samelowest_text_color),
                        label = "同款更低价"
                    ) { actions.onClickType.invoke(2) }
                } else if (uiState.sameProduct != null) {
                    // Each entry reports its own type code to onClickType: 2 for lower price, 3
                    // for same product, 4 for similar product and 1 for find-same.
                    SameSimilarOrSameLowerBottomContent(
                        modifier = Modifier.fillMaxSize(),
                        product = uiState.sameProduct as Product,
                        color = Color(if (isDarkTheme) 0xFFD9D9D9 else 0xFF333333),
                        flag = true,
                        label = "同款"
                    ) { actions.onClickType.invoke(3) }
                } else if (uiState.similarProduct != null) {
                    SameSimilarOrSameLowerBottomContent(
                        modifier = Modifier.fillMaxSize(),
                        product = uiState.similarProduct as Product,
                        color = Color(if (isDarkTheme) 0xFFD9D9D9 else 0xFF333333),
                        flag = true,
                        label = "相似款"
                    ) { actions.onClickType.invoke(4) }
                } else if (uiState.isBottomSameImageVisible()) {
                    // Reached only when there is no lower, same or similar product and
                    // isBottomSameImageVisible() is true.
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .noRippleClickable(block = { actions.onClickType.invoke(1) }),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(R.mipmap.detail_image_same_switch),
                            contentDescription = "底部图片找同款"
                        )
                        Spacer(Modifier.width(4.dp))
                        Text(
                            text = "找同款",
                            color = colorResource(R.color.detail_bottom_button_samesimilar_text_color),
                            fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_14)
                        )
                    }
                }
            }
            // fillMaxSize here takes only the width remaining after the fixed 100dp block and the
            // 11dp spacing.
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Read once so the background choice and the label below always reflect the same
                // state.
                val isCollected = uiState.isCollected()
                // Both buttons take weight(1f), so they split the width left after the 100dp block
                // and 11dp gap evenly. They have no gap between them. Only the outer corners are
                // rounded (left here, right on the buy button), so the pair reads as one pill.
                Box(
                    modifier = Modifier
                        .let { baseModifier ->
                            if (isCollected) {
                                // Collected state uses a translucent red fill instead of an
                                // outline.
                                baseModifier
                                    .fillMaxSize()
                                    .weight(1f)
                                    .background(
                                        color = Color(if (isDarkTheme) 0x40FF635C else 0x1AFF463D),
                                        shape = RoundedCornerShape(
                                            topStart = 8.dp,
                                            topEnd = 0.dp,
                                            bottomEnd = 0.dp,
                                            bottomStart = 8.dp
                                        )
                                    )
                            } else {
                                // The outline gradient runs in the opposite colour order to the
                                // buy button's fill, so the two halves mirror each other.
                                baseModifier
                                    .fillMaxSize()
                                    .weight(1f)
                                    .border(
                                        width = 1.dp,
                                        brush = Brush.horizontalGradient(
                                            if (isDarkTheme) listOf(
                                                Color(0xFFFF7F57),
                                                Color(0xFFFF554F)
                                            ) else listOf(
                                                Color(0xFFFF6433),
                                                Color(0xFFFF4741)
                                            )
                                        ),
                                        shape = RoundedCornerShape(
                                            topStart = 8.dp,
                                            topEnd = 0.dp,
                                            bottomEnd = 0.dp,
                                            bottomStart = 8.dp
                                        )
                                    )
                            }
                        }
                        .noRippleClickable(block = { actions.onClickCollection() }),
                    contentAlignment = Alignment.Center
                ) {
                    // Text colour is the same red in both themes and both states; only the
                    // surrounding fill or outline changes.
                    Text(
                        text = if (isCollected) "已设提醒" else "降价提醒",
                        color = Color(0xFFFF463D),
                        fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_14),
                        fontWeight = FontWeight.Bold
                    )
                }
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f)
                        .background(
                            brush = Brush.horizontalGradient(
                                if (isDarkTheme) listOf(
                                    Color(0xFFFF554F),
                                    Color(0xFFFF7F57)
                                ) else listOf(
                                    Color(0xFFFF4741),
                                    Color(0xFFFF6433)
                                )
                            ),
                            shape = RoundedCornerShape(
                                topStart = 0.dp,
                                topEnd = 8.dp,
                                bottomEnd = 8.dp,
                                bottomStart = 0.dp
                            )
                        )
                        .noRippleClickable(block = actions.onClickBuy),
                    contentAlignment = Alignment.Center
                ) {
                    DangText(
                        text = uiState.buyText,
                        color = Color.White,
                        fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_14),
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}

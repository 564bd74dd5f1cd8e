/*
 * Renders the similar-products section of a product detail screen and a preview for a close popup.
 * SimilarListGroupContent owns the selected sort tab and the last plain sort tab, and passes them
 * into SimilarListHeaderContent. The header shows summary figures, two sort tabs and a channel
 * checkbox, and reports each tap as an (index, page) pair. The group updates its sort state from
 * that pair before forwarding it to onItemSelected. Below the header it shows either an empty
 * message or an optional same-product-lower-price block followed by one DetailSimilarProductItem
 * per non-null product.
 */
package com.gallavan.app.detail.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.gallavan.app.detail.R
import com.gallavan.app.enty.Product
import com.gallavan.core.compose.PriceText
import com.gallavan.core.compose.inspectionTextSize
import com.gallavan.core.compose.isDark
import com.gallavan.core.compose.noRippleClickable
import com.gallavan.core.util.GWDHelper
import com.wg.module_core.R as CoreR

/**
 * Draws a summary row and a sort row from the product and the selected index; holds no sort state
 * itself, only the checkbox's checked flag.
 */
@Composable
fun SimilarListHeaderContent(
    detailProduct: Product?,
    similarListTotal: Int,
    selected: Int,
    onSelected: (Int, Int) -> Unit,
) {
    // Padding comes before background, so the container colour covers only the area inside the top
    // and side padding; spacedBy with CenterHorizontally keeps the three blocks grouped in the
    // middle with 30dp between them.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp, start = 16.dp, end = 16.dp)
            .background(colorResource(R.color.container_bg_color)),
        horizontalArrangement = Arrangement.spacedBy(30.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 相似商品
        detailProduct?.let {
            Text(
                text = "为你推荐相似商品(超优惠${detailProduct.noSimilarPrice}款)",
                color = colorResource(R.color.inspection_title_color),
                fontSize = inspectionTextSize(CoreR.dimen.qb_px_14),
                fontWeight = FontWeight.Bold,
            )
        } ?: let {
            // Reached when detailProduct is null; a dimmer "--" placeholder takes the place of the
            // similar-count title, and the sales block below does the same.
            Text(
                text = "--",
                color = colorResource(R.color.inspection_second_title_color),
                fontSize = inspectionTextSize(CoreR.dimen.qb_px_14),
            )
        }
        // 历史价格
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            Text(
                text = "价格走势",
                color = colorResource(R.color.inspection_title_color),
                fontSize = inspectionTextSize(CoreR.dimen.qb_px_14),
                fontWeight = FontWeight.Bold,
            )

            Spacer(modifier = Modifier.width(6.dp))

            // A 1dp by 20dp image serves as a vertical divider between the price-trend label and
            // the price history button.
            Image(
                painter = painterResource(R.drawable.detail_similar_list_header_line),
                contentDescription = null,
                modifier = Modifier
                    .width(1.dp)
                    .height(20.dp)
            )

            Spacer(modifier = Modifier.width(6.dp))

            DetailPriceHistoryButton(
                detailProduct = detailProduct,
                modifier = Modifier,
                color = colorResource(R.color.inspection_title_color)
            )
        }
        // 销量
        detailProduct?.let {
            Text(
                text = "累计销量${detailProduct.saleNum}件",
                color = colorResource(R.color.inspection_title_color),
                fontSize = inspectionTextSize(CoreR.dimen.qb_px_14),
                fontWeight = FontWeight.Bold,
            )
        } ?: let {
            Text(
                text = "--",
                color = colorResource(R.color.inspection_second_title_color),
                fontSize = inspectionTextSize(CoreR.dimen.qb_px_14),
            )
        }
    }
    Spacer(modifier = Modifier.height(14.dp))
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.container_bg_color))
            .padding(horizontal = 13.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Indices 0 and 1 become tabs whose index is compared with selected; index 2 is drawn only
        // as the channel checkbox.
        val options = listOf("综合排序", "降价榜", "选择渠道")
        // The checkbox flag is local to this row and is not derived from selected; it stays
        // consistent with the parent only because tab taps clear it and checkbox taps are reported
        // upward.
        val state: MutableState<Boolean> = remember { mutableStateOf(false) }
        options.forEachIndexed { index, text ->
            if (index == 2) {
                Row(
                    modifier = Modifier
                        .height(32.dp)
                        .weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Every tap flips the flag and reports (2, 0) whatever the new value is; the
                    // parent works out check versus uncheck from its own sortType.
                    CheckBox(modifier = Modifier.noRippleClickable {
                        state.value = !state.value
                        onSelected.invoke(2, 0)
                    }, selected = state.value, showStroke = true)
                    Spacer(modifier = Modifier.width(7.dp))
                    Text(
                        text = text,
                        color = colorResource(R.color.inspection_title_color),
                        fontSize = inspectionTextSize(CoreR.dimen.qb_px_14),
                        fontWeight = FontWeight.Bold,
                    )
                }
                // Ends this iteration so index 2 gets no tab Box below.
                return@forEachIndexed
            }
            Box(
                modifier = Modifier
                    .weight(1f)
                    .background(
                        if (selected == index) colorResource(R.color.qb_color_F391BF)
                        else colorResource(R.color.container_bg_color),
                        RoundedCornerShape(4.dp)
                    )
                    .noRippleClickable {
                        // Picking a sort tab always unchecks the channel checkbox before reporting
                        // the tab's index.
                        state.value = false
                        onSelected.invoke(index, 0)
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = text,
                    color = if (selected == index) Color.White else colorResource(R.color.inspection_title_color),
                    fontWeight = if (selected == index) FontWeight.Bold else FontWeight.Medium,
                    fontSize = inspectionTextSize(CoreR.dimen.qb_px_14),
                )
            }
        }
    }
    Spacer(modifier = Modifier.height(15.dp))
}

@Composable
fun SimilarListGroupContent(
    detailProduct: Product,
    similarList: List<Product?>,
    similarListTotal: Int,
    onItemSelected: (Int, Int) -> Unit,
    onItemListener: (Int, Product) -> Unit,
) {

    // Both states are keyed on listSortType, so a new value from the product resets the current
    // tab and the remembered tab together.
    val sortType = remember(detailProduct.listSortType) {
        mutableStateOf(detailProduct.listSortType)
    }
    // Last sort tab chosen, restored when the channel checkbox is unchecked.
    val lastSortTab = remember(detailProduct.listSortType) {
        mutableStateOf(detailProduct.listSortType)
    }

    Column() {
        Spacer(modifier = Modifier.height(15.dp))
        // Example trace: lastSortTab is 1. Tapping the checkbox sets sortType to 2. Tapping it
        // again sees index 2 while sortType is 2, so it restores 1. Tapping tab 0 sets both
        // sortType and lastSortTab to 0. The pair is then forwarded unchanged.
        SimilarListHeaderContent(
            detailProduct = detailProduct,
            similarListTotal = similarListTotal,
            selected = sortType.value,
            onSelected = { index, page ->
                sortType.value = if (index == 2 && sortType.value == 2) lastSortTab.value else index
                if (index != 2) lastSortTab.value = index
                onItemSelected.invoke(index, page)
            }
        )

        // The empty message appears only outside channel mode. With sortType 2 and an empty list,
        // the else branch still runs and shows at most the same-lower block.
        if (similarList.isEmpty()
            && sortType.value != 2
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(R.color.container_bg_color))
                    .padding(vertical = 30.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier.padding(vertical = 30.dp),
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = "没有相似数据哦～",
                        color = colorResource(R.color.inspection_second_title_color),
                        fontSize = inspectionTextSize(CoreR.dimen.qb_px_13)
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    Text(
                        text = "\$抱歉，暂无标签相似\$商品！",
                        color = colorResource(R.color.qb_px_18_F294BD),
                        fontSize = inspectionTextSize(CoreR.dimen.qb_px_13)
                    )
                }
            }
        }
        else {

            // Keyed on sameLowerProduct, so a different lower-price product starts again with the
            // flag false.
            val sameLowerProduct = remember(detailProduct.sameLowerProduct) {
                mutableStateOf(false)
            }
            // Runs during composition the first time a lower-price product with a non-null siteId
            // is present. Setting the flag keeps later recompositions from reporting it again
            // until the key changes.
            if (sameLowerProduct.value.not()
                && detailProduct.sameLowerProduct?.siteId != null) {
                onItemListener.invoke(-1, detailProduct.sameLowerProduct!!)
                sameLowerProduct.value = true
            }
            // 同款更低价
            if (sameLowerProduct.value) {
                Spacer(modifier = Modifier.height(16.dp))
                // Both the report above and buy clicks use position -1, which keeps them apart
                // from the zero-based list positions passed by the items.
                SameLowerContent(
                    modifier = Modifier.padding(horizontal = 13.dp),
                    detailProduct = detailProduct,
                    lowerProduct = detailProduct.sameLowerProduct,
                    onClickBuy = { onItemListener.invoke(-1, it) }
                )
                Spacer(modifier = Modifier.height(16.dp))
            }
            Column {
                // The spacer is emitted before the null check, so a null entry still adds a 10dp
                // gap even though no item is drawn for it.
                similarList.mapIndexed { index, product ->
                    Spacer(modifier = Modifier.height(10.dp))
                    product ?: return@mapIndexed
                    // bottomLast is true only for the final index; with three products, index 2
                    // satisfies 2 >= 3 - 1.
                    DetailSimilarProductItem(
                        product = product,
                        bottomLast = index >= similarList.size - 1,
                        onItemListener = onItemListener,
                    )

                }
            }

        }
    }
}

@Preview
@Composable
fun DetailBottomContentClosePopupPreview() {
    // Shows the close popup in the light theme with a no-op close listener, so the IDE preview can
    // render it.
    WGTTheme(darkTheme = false) {
        DetailBottomContentClosePopup(
            closeListener = {},
            hideTitle = 8169
        )
    }
}

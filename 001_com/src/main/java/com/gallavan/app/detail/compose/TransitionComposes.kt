/*
 * Builds the Compose header card for a product opened from a URL. UrlProductInfoContent draws a
 * 98dp image with an optional overlay badge, then picks one of two text columns based on
 * uiState.hasPriceAndSku(). Both columns read the same UrlProductInfoUIState and send taps to the
 * nullable callbacks in UrlProductInfoActions, so an unset callback makes its tap do nothing.
 * SKUGroupContent is shared by both columns, and the coupon and rebate wrappers host Android views
 * through AndroidView, pushing their data into them in the update block.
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.gallavan.app.detail.R
import com.gallavan.app.detail.activity.view.RebateAdapterView
import com.gallavan.app.enty.Coupon
import com.gallavan.app.enty.Market
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.Rebate
import com.gallavan.core.compose.DangImage
import com.gallavan.core.compose.DangText
import com.gallavan.core.compose.PriceText
import com.gallavan.core.compose.inspectionTextSize
import com.gallavan.core.compose.isDark
import com.gallavan.core.compose.noRippleClickable
import com.gallavan.core.model.FilterItem
import com.gallavan.core.view.CouponView

@Composable
fun UrlProductInfoContent(
    modifier: Modifier,
    uiState: UrlProductInfoUIState,
    actions: UrlProductInfoActions
) {

    // darkMode is read once and reused for every color choice below and for choosing between the
    // badge's border and its shadow.
    val darkMode = isDark()

    // background comes before padding in the chain, so the background also covers the 12dp padded
    // area.
    Row(
        modifier = modifier
            .background(color = if (darkMode) Color(0xff1d1d1d) else Color.White)
            .padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The image box is a fixed 98dp square, and UrlProductInfoOfOnly is given the same height
        // so that column lines up with the image.
        Box(modifier = Modifier.size(98.dp), contentAlignment = Alignment.TopStart) {
            // A tap sends imageUrl to onClickImage, and orEmpty turns a null URL into an empty
            // string, so the callback always receives a non-null value.
            DangImage(
                modifier = Modifier.fillMaxSize().noRippleClickable(onClick = { actions.onClickImage?.invoke(uiState.imageUrl.orEmpty()) }
                ),
                imageUrl = uiState.imageUrl,
                roundCorner = 8.dp
            )
            if (uiState.showSameImage) {
                // The badge is placed after the image inside the Box, so it draws on top of it,
                // and align(BottomCenter) places it over the image's bottom edge.
                Row(
                    modifier = Modifier
                        .height(20.dp)
                        .let {
                            // Dark mode gets a thin border and light mode a drop shadow. Either
                            // one is applied before background, so the shadow sits behind the pill
                            // and the border draws over its fill.
                            if (darkMode) {
                                it.border(0.5.dp, Color(0xff777777), RoundedCornerShape(15.dp))
                            } else {
                                it.dropShadow(
                                    RoundedCornerShape(15.dp),
                                    Shadow(
                                        radius = 2.dp,
                                        color = Color(0x80C5C5C5),
                                        offset = DpOffset(0.dp, 2.dp)
                                    )
                                )
                            }
                        }
                        .background(
                            color = if (darkMode) Color(0xff000000) else Color(
                                0xffffffff
                            ), RoundedCornerShape(15.dp)
                        )
                        .align(Alignment.BottomCenter).noRippleClickable(
                            onClick = { actions.onClickSameImageBtn?.invoke() }),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The 8dp spacers at both ends act as the pill's horizontal padding around the
                    // icon and label.
                    Spacer(Modifier.width(8.dp))
                    Image(
                        painter = painterResource(R.drawable.detail_search_same_image_top_icon),
                        contentDescription = "图片找同款",
                        modifier = Modifier.size(10.dp)
                    )
                    Spacer(Modifier.width(4.dp))
                    // The label repeats the icon's contentDescription text, and its color switches
                    // with darkMode.
                    Text(
                        text = "图片找同款",
                        color = Color(if (darkMode) 0xffD9D9D9 else 0xff333333),
                        fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_11)
                    )
                    Spacer(Modifier.width(8.dp))
                }

            }
        }
        Spacer(Modifier.width(12.dp))
        // When hasPriceAndSku() is true, the column always shows the price row and the SKU bar and
        // sizes to its content. Otherwise the reduced column is pinned to 98dp. In both cases
        // fillMaxWidth with weight(1f, false) gives the column the width left after the image and
        // the spacer.
        if (uiState.hasPriceAndSku()) {
            UrlProductInfoOfPriceAndSku(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, false),
                uiState = uiState,
                actions = actions
            )
        } else {
            UrlProductInfoOfOnly(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(98.dp)
                    .weight(1f, false),
                uiState = uiState,
                actions = actions
            )
        }
    }
}

/**
 * Reduced column for a fixed 98dp height. It shows the title, then at most one of the price row or
 * the SKU bar, and pins the shop and desc row to the bottom.
 */
@Composable
private fun UrlProductInfoOfOnly(
    modifier: Modifier,
    uiState: UrlProductInfoUIState,
    actions: UrlProductInfoActions
) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ExpandProductTitleContent(
            modifier = Modifier.fillMaxWidth(),
            product = uiState.product,
            onClickProductTitle = {
                actions.onClickProductTitle?.invoke()
            }
        )
        Spacer(Modifier.height(4.dp))

        // The price branch is checked first, so when both showPrice() and showSku() are true only
        // the price row appears.
        if (uiState.showPrice()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                val siteId = uiState.product?.siteId
                // The first non-null price wins. For example, if promotionPrice is null and
                // originalPrice is set, originalPrice is shown even when price is also set.
                val price = uiState.product?.promotionPrice ?: uiState.product?.originalPrice
                ?: uiState.product?.price
                PriceText(
                    modifier = Modifier,
                    siteId = siteId,
                    price = price,
                    intSize = inspectionTextSize(sizeDimen = com.wg.module_core.R.dimen.qb_px_20),
                    symSize = inspectionTextSize(sizeDimen = com.wg.module_core.R.dimen.qb_px_14))
                // The comparison with == true treats a null isPriceProtected the same as false,
                // which hides the label.
                if (uiState.product?.isPriceProtected == true) {
                    WorthLabelContent(
                        modifier = Modifier.noRippleClickable(
                            onClick = {
                                actions.onClickWorthLabel?.invoke()
                            }
                        )
                    )
                }
            }
        } else if (uiState.showSku()) {
            // Together with the 4dp spacer above, this leaves 14dp between the title and the SKU
            // bar.
            Spacer(Modifier.height(10.dp))
            SKUGroupContent(
                modifier = Modifier,
                skus = uiState.skus,
                skuName = uiState.skuName,
                onClickSkuContent = actions.onClickSkuContent
            )
        }

        // Inside the fixed-height column, this weighted spacer takes the leftover height, which
        // pushes the shop row to the bottom edge.
        Spacer(Modifier.fillMaxHeight().weight(1f, false))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Row measures unweighted children first, so desc keeps its full width and the
            // weighted shop name gets what remains, limited to one line.
            Text(
                text = uiState.market?.siteShopName ?: "",
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, false),
                color = colorResource(id = com.wg.module_core.R.color.list_of_product_market_text_color),
                fontSize = inspectionTextSize(sizeDimen = com.wg.module_core.R.dimen.qb_px_11),
                maxLines = 1
            )
            Text(
                text = uiState.desc ?: "",
                color = colorResource(id = com.wg.module_core.R.color.list_of_product_market_text_color),
                fontSize = inspectionTextSize(sizeDimen = com.wg.module_core.R.dimen.qb_px_11)
            )
        }
    }
}

/**
 * Full column with no fixed height and no weighted spacer. It stacks the title, price row, SKU bar
 * and shop row with fixed 8, 8 and 12dp gaps.
 */
@Composable
private fun UrlProductInfoOfPriceAndSku(
    modifier: Modifier,
    uiState: UrlProductInfoUIState,
    actions: UrlProductInfoActions
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ExpandProductTitleContent(
            modifier = Modifier.fillMaxWidth(),
            product = uiState.product,
            onClickProductTitle = {
                actions.onClickProductTitle?.invoke()
            }
        )
        Spacer(Modifier.height(8.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val siteId = uiState.product?.siteId
            val price =
                uiState.product?.promotionPrice ?: uiState.product?.originalPrice
                ?: uiState.product?.price
            PriceText(
                modifier = Modifier,
                siteId = siteId,
                price = price,
                intSize = inspectionTextSize(sizeDimen = com.wg.module_core.R.dimen.qb_px_20),
                symSize = inspectionTextSize(sizeDimen = com.wg.module_core.R.dimen.qb_px_14))
            if (uiState.product?.isPriceProtected == true) {
                WorthLabelContent(
                    modifier = Modifier.noRippleClickable(
                        onClick = {
                            actions.onClickWorthLabel?.invoke()
                        }
                    )
                )
            }
        }
        Spacer(Modifier.height(8.dp))

        // If skus is null or empty, SKUGroupContent draws nothing, but the 8dp and 12dp spacers
        // around it still render as a 20dp gap.
        SKUGroupContent(
            modifier = Modifier,
            skus = uiState.skus,
            skuName = uiState.skuName,
            onClickSkuContent = actions.onClickSkuContent
        )
        Spacer(Modifier.height(12.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The same measuring rule as in UrlProductInfoOfOnly applies here: desc is sized first
            // and the shop name takes the rest on one line.
            Text(
                text = uiState.market?.siteShopName ?: "",
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, false),
                color = colorResource(id = com.wg.module_core.R.color.list_of_product_market_text_color),
                fontSize = inspectionTextSize(sizeDimen = com.wg.module_core.R.dimen.qb_px_11),
                maxLines = 1
            )
            Text(
                text = uiState.desc ?: "",
                color = colorResource(id = com.wg.module_core.R.color.list_of_product_market_text_color),
                fontSize = inspectionTextSize(sizeDimen = com.wg.module_core.R.dimen.qb_px_11)
            )
        }
    }
}

/**
 * Preview of the card built from a Product that has only its title, image URL and market set.
 */
@Preview
@Composable
private fun PreviewUrlProductInfoContent() {
    val product = Product("")
    product.title = "标题"
    product.imageUrl = ""
    val market = Market(3)
    market.siteName = "商城"
    product.market = market
    // The preview state copies fields from the product, and showSameImage follows
    // isSearchImageSwitch. UrlProductInfoActions() is passed with no arguments, so in this preview
    // the taps have nothing to invoke.
    UrlProductInfoContent(
        modifier = Modifier.fillMaxSize(),
        uiState = UrlProductInfoUIState(
            product = product,
            imageUrl = product.imageUrl,
            title = product.title,
            market = product.market,
            showSameImage = product.isSearchImageSwitch
        ),
        actions = UrlProductInfoActions()
    )
}

//SKU组件
@Composable
fun SKUGroupContent(
    modifier: Modifier,
    skus: List<FilterItem>? = null,
    skuName: String? = null,
    hintText: String = "点击选择规格",
    onClickSkuContent: (() -> Unit)? = null
) {

    // Both a null list and an empty list return before anything is emitted, so the caller gets no
    // bar at all.
    if ((skus ?: emptyList()).isEmpty()) return

    val darkMode = isDark()
    // The whole 24dp rounded bar is a single tap target that invokes onClickSkuContent when it is
    // set.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(24.dp)
            .background(
                color = if (darkMode) {
                    Color(0xff333333)
                } else {
                    Color(0xfff8f8f8)
                }, shape = RoundedCornerShape(6.dp)
            ).noRippleClickable(onClick = { onClickSkuContent?.invoke() }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Spacer(Modifier.width(8.dp))

        // A non-empty skuName fills the remaining width as one ellipsized line, which keeps the
        // arrow at the end. A null or empty name shows the fixed prefix followed by hintText
        // instead.
        if (!skuName.isNullOrEmpty()) {
            DangText(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, false),
                text = skuName,
                color = if (darkMode) Color(0xffd9d9d9) else Color(0xff333333),
                fontSize = inspectionTextSize(sizeDimen = com.wg.module_core.R.dimen.qb_px_11),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        } else {

            Text(
                text = "规格：",
                color = if (darkMode) Color(0xffd9d9d9) else Color(0xff333333),
                fontSize = inspectionTextSize(sizeDimen = com.wg.module_core.R.dimen.qb_px_11)
            )

            Text(
                text = hintText,
                color = Color(if (darkMode) 0xffbbbbbb else 0xff888888),
                fontSize = inspectionTextSize(sizeDimen = com.wg.module_core.R.dimen.qb_px_11)
            )
            // In the hint branch nothing else is weighted, so this spacer absorbs the free width
            // and pushes the arrow icon to the right edge.
            Spacer(Modifier.fillMaxWidth().weight(1f, false))
        }

        Image(
            painter = painterResource(id = R.drawable.detail_sku_group_arrow_icon),
            contentDescription = "",
            modifier = Modifier.size(12.dp)
        )
        // The trailing 8dp spacer mirrors the leading one, so the content has equal insets inside
        // the bar.
        Spacer(Modifier.width(8.dp))
    }
}


//优惠券组件

/**
 * 优惠券组件（XML）
 */
@Composable
fun CouponXMLContent(modifier: Modifier, coupon: Coupon?, onClickCoupon: () -> Unit) {
    // A null coupon returns early, so no CouponView is created or kept in the composition.
    val couponItem = coupon ?: return
    // factory runs only when the view is first created and is the only place the click callback is
    // attached. update runs after creation and on later recompositions, assigning the current
    // coupon to the view.
    AndroidView(
        factory = { context ->
            CouponView(context).apply {
                callback = CouponClickCallback(onClickCoupon = onClickCoupon)
            }
        }, update = {
            it.coupon = couponItem
        }, modifier = modifier
    )
}


/**
 * Same pattern as CouponXMLContent. A null rebate emits nothing. Otherwise a RebateAdapterView is
 * created once with a callback wrapping actions, and update assigns the current rebate to it.
 */
@Composable
fun RebateXMLContent(modifier: Modifier, rebate: Rebate?, actions: RebateActions) {
    val rebateItem = rebate ?: return
    AndroidView(
        factory = { context ->
            RebateAdapterView(context).apply {
                callback = RebateClickCallback(actions = actions)
            }
        }, update = {
            it.rebate = rebateItem
        }, modifier = modifier
    )
}

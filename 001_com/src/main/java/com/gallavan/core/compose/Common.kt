/*
 * Shared Compose building blocks for product screens: a click modifier without ripple, image
 * loading, a top action bar, a product title with an optional inline store label, and price,
 * promo-label, nine-patch and dashed-divider helpers. Text sizes come from dimension resources
 * through inspectionTextSize, so each text helper sizes its text the same way. ProductTitle first
 * calls resolveProductTitleContent to pick the label text. It then measures that label to size an
 * inline placeholder. PriceText splits a formatted price into symbol, integer and decimal spans,
 * so each part can take its own font size.
 */
package com.gallavan.core.compose

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.allowHardware
import coil3.request.crossfade
import com.gallavan.app.enty.Market
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.PromoInfo
import com.gallavan.core.util.DarkModeUtils
import com.gallavan.core.util.GWDHelper
import com.wg.module_core.R

/**
 * Key that ties the placeholder in ProductTitle's inlineContent map to the appendInlineContent
 * call in its annotated string. Both must use the same value, or the label is not drawn.
 */
private const val PRODUCT_TITLE_LABEL_INLINE_ID = "product-title-label"

val PRICE_FONTFAMILY =  FontFamily(listOf(Font(R.font.price)))

/**
 * Picks the label shown before a product title. A non-empty market.pretle wins over the flags.
 * Otherwise isSelf gives the first fixed label and isPro the second; isSelf is checked first if
 * both are true. For a null product, the result has a null label and an empty title.
 */
fun resolveProductTitleContent(product: Product?): ProductTitleContent {
    val market = product?.market
    val label = market?.pretle.takeIf { !it.isNullOrEmpty() } ?: when {
        market?.isSelf == true -> "自营"
        market?.isPro == true -> "旗舰店"
        else -> null
    }
    return ProductTitleContent(
        label = label,
        title = product?.title.orEmpty(),
    )
}

/**
 * The clickable modifier needs an interaction source. Passing a null indication removes any press
 * feedback, while enabled and onClick behave as usual.
 */
@Composable
fun Modifier.noRippleClickable(
    enabled: Boolean = true,
    onClick: () -> Unit,
): Modifier {
    // 3. 创建一个 remember 的 MutableInteractionSource。
    // 这可以确保在重组时，传递给 clickable 的是同一个实例，避免不必要的性能开销。
    val interactionSource = remember { MutableInteractionSource() }

    return this.clickable(
        interactionSource = interactionSource,
        indication = null, // 4. 将 indication 设置为 null，这是核心：禁用所有指示器效果（如涟漪、高亮）。
        enabled = enabled,
        onClick = onClick,
    )
}

/**
 * Loads imageUrl with Coil, clipped to a circle or to a rounded rect of roundCorner. A null URL is
 * passed on as an empty string, so the request still runs and falls to the error painter.
 */
@Composable
fun DangImage(
    modifier: Modifier = Modifier,
    imageUrl: String?,
    placeholderInt: Int = com.wg.module_core.R.mipmap.gwd_loading_image,
    roundCorner: Dp = dimensionResource(R.dimen.qb_px_12),
    allowHardware: Boolean = true,
    contentScale: ContentScale = ContentScale.Fit,
    backgroundColor: Color = Color.Transparent,
    isCircle: Boolean = false
) {
    val context = LocalContext.current
    val shape = if (isCircle) CircleShape else RoundedCornerShape(roundCorner)
    val request = ImageRequest.Builder(context)
        .data(imageUrl ?: "")
        .allowHardware(allowHardware)
        .crossfade(true)
        .build()


    // A placeholderInt of 0 turns off both the loading and the error painter; painterResource is
    // not called with 0.
    val placeholderRes = if (placeholderInt == 0) null else painterResource(placeholderInt)
    val errorRes = if (placeholderInt == 0) null else painterResource(placeholderInt)
    // The clip comes before the background, so backgroundColor fills only the clipped shape.
    AsyncImage(
        model = request,
        contentDescription = "商品图片" + imageUrl,
        modifier =
            modifier
                .clip(shape)
                .background(backgroundColor),
        placeholder = placeholderRes,
        error = errorRes,
        contentScale = contentScale,
    )
}

/**
 * Reads a dp dimension and converts it to sp with the current density. Dp.toSp divides by the font
 * scale and text rendering multiplies it back, so the text ends up at the dp size whatever the
 * user's font scale is.
 */
@Composable
fun inspectionTextSize(sizeDimen: Int): TextUnit {
    val sizeDp = dimensionResource(sizeDimen)
    val density = LocalDensity.current
    return with(density) { sizeDp.toSp() }
}
@Composable
fun DangActionBar(
    statusBarHeight: Dp,
    onBackClick: () -> Unit,
    actionTitle: String?,
    actionTitleColor: Color = Color.Red,
    backImageRes: Int = R.mipmap.come_back_blank_icon,
    actionBackgroundColor: Color = Color.Transparent,
    content: (@Composable BoxScope.() -> Unit)? = null,
) {
    // A spacer as tall as statusBarHeight sits above a fixed-height bar. In that bar the back icon
    // is aligned to the start and the title to the center, and content runs in the same BoxScope,
    // so callers align their own items.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(actionBackgroundColor) // 背景色，可根据设计调整
    ) {
        // 状态栏占位
        Spacer(modifier = Modifier.height(statusBarHeight))

        // 标题栏主体
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.qb_px_49)) // 标题栏高度
        ) {
            // 3. 返回按钮 (绝对定位在最左侧)
            Image(
                painter = painterResource(id = backImageRes),
                contentDescription = "返回",
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    // 关键：添加左边距，避免紧贴屏幕边缘
                    .padding(start = dimensionResource(id = R.dimen.qb_px_20))
                    .size(dimensionResource(id = R.dimen.qb_px_24))
                    .noRippleClickable(onClick = onBackClick)
            )
            // 2. 标题文本 (绝对定位在中心)
            Text(
                text = actionTitle ?: "",
                modifier = Modifier.align(Alignment.Center),
                color = actionTitleColor,
                fontSize = inspectionTextSize(sizeDimen = R.dimen.qb_px_17),
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
            )

            // 4. 右侧内容 (绝对定位在最右侧)
            content?.invoke(this)
        }
    }
}

/**
 * A label, when present, is drawn as a gradient chip inside the title's first line, using an
 * inline placeholder. The chip is sized from the measured label text before the Text is laid out.
 */
@Composable
fun ProductTitle(
    product: Product?,
    modifier: Modifier = Modifier,
    titleStyle: TextStyle = TextStyle.Default,
    maxLines: Int = 2,
    labelHeight: Dp? = dimensionResource(id = R.dimen.qb_px_10),
) {
    val densityValue = LocalDensity.current
    val content = resolveProductTitleContent(product)
    val labelFontSize = inspectionTextSize(sizeDimen = R.dimen.qb_px_10)
    val labelHorizontalPadding = dimensionResource(id = R.dimen.qb_px_1)
    val labelVerticalPadding = dimensionResource(id = R.dimen.qb_px_2)
    val gradientBrush = Brush.horizontalGradient(
        listOf(
            colorResource(id = R.color.list_detail_title_before_label_color1),
            colorResource(id = R.color.list_detail_title_before_label_color2),
        )
    )

    val labelTextStyle = TextStyle(
        color = colorResource(R.color.list_detail_title_before_label_text_color),
        fontSize = labelFontSize,
        fontWeight = FontWeight.Normal,
    )
    val textMeasurer = rememberTextMeasurer()
    // The label is measured once per label string, style and measurer. With no label the layout is
    // null, and no inline content is built.
    val labelTextLayout = remember(content.label, labelTextStyle, textMeasurer) {
        content.label?.let {
            textMeasurer.measure(
                text = it,
                style = labelTextStyle,
                overflow = TextOverflow.Clip,
                softWrap = false,
                maxLines = 1,
            )
        }
    }
    // Example: if the label measures 20dp by 12dp, with 1dp horizontal padding and labelHeight
    // 10dp, the box is 22dp wide and max(12, 10) = 12dp tall. The gradient itself is only 10dp
    // tall, centered in the box. A null labelHeight makes the gradient as tall as the text.
    val inlineContent = if (content.label != null && labelTextLayout != null) {
        val labelWidth = with(densityValue) { labelTextLayout.size.width.toDp() }
        val labelTextHeight = with(densityValue) { labelTextLayout.size.height.toDp() }
        val resolvedLabelHeight = labelHeight ?: labelTextHeight
        // Throws IllegalArgumentException when a negative labelHeight is passed, before any
        // placeholder is built.
        require(resolvedLabelHeight >= 0.dp) { "labelHeight must not be negative" }
        val labelBoxWidth = labelWidth + labelHorizontalPadding * 2
        val labelBoxHeight = maxOf(labelTextHeight, resolvedLabelHeight)
        // Placeholder sizes must be in sp, so the dp box size is converted back with the same
        // density.
        mapOf(
            PRODUCT_TITLE_LABEL_INLINE_ID to InlineTextContent(
                placeholder = Placeholder(
                    width = with(densityValue) { labelBoxWidth.toSp() },
                    height = with(densityValue) { labelBoxHeight.toSp() },
                    placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter,
                )
            ) { _ ->
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // 渐变背景层（带圆角）
                    Box(
                        modifier = Modifier
                            .height(resolvedLabelHeight)
                            .fillMaxWidth()
                            .background(
                                brush = gradientBrush,
                                shape = RoundedCornerShape(labelVerticalPadding),   // 圆角效果
                            )
                    )

                    // 标签文字
                    Text(
                        text = content.label,
                        style = labelTextStyle,
                        softWrap = false,
                        maxLines = 1,
                        modifier = Modifier.clearAndSetSemantics { },
                    )
                }
            }
        )
    } else {
        emptyMap()
    }
    // merge lets any field set in titleStyle override these defaults; fields it leaves unset keep
    // the values here.
    val titleTextStyle = TextStyle(
        color = colorResource(R.color.list_of_product_title_text_color),
        fontSize = inspectionTextSize(sizeDimen = R.dimen.qb_px_14),
        fontWeight = FontWeight.Bold,
        lineHeight = inspectionTextSize(sizeDimen = R.dimen.qb_px_20),
    ).merge(titleStyle)
    Text(
        text = buildAnnotatedString {
            // The inline id is followed by a space, which separates the chip from the title. With
            // no label the title starts directly.
            if (content.label != null) {
                appendInlineContent(PRODUCT_TITLE_LABEL_INLINE_ID, content.label)
                append(" ")
            }
            append(content.title)
        },
        modifier = modifier,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        inlineContent = inlineContent,
        style = titleTextStyle
    )
}

/**
 * Covers the no-label case, both flag-based labels, and a custom label on a title long enough to
 * wrap and be ellipsized at two lines.
 */
@Preview(showBackground = true, name = "商品标题")
@Composable
private fun ProductTitlePreview() {
    Column(modifier = Modifier.padding(8.dp)) {
        ProductTitle(product = previewProduct(title = "普通商品标题"))
        Spacer(modifier = Modifier.height(8.dp))
        ProductTitle(product = previewProduct(title = "自营商品标题", marketType = 1))
        Spacer(modifier = Modifier.height(8.dp))
        ProductTitle(product = previewProduct(title = "旗舰店商品标题", marketType = 2))
        Spacer(modifier = Modifier.height(8.dp))
        ProductTitle(
            product = previewProduct(
                title = "这是一个用于检查换行和末尾省略效果的很长商品标题",
                customLabel = "百亿补贴",
            )
        )
    }
}

@Preview(
    name = "商品标题-深色模式",
    showBackground = true,
    uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES,
)
@Composable
private fun ProductTitleDarkPreview() {
    ProductTitle(
        product = previewProduct(
            title = "深色模式商品标题",
            customLabel = "百亿补贴",
        ),
        modifier = Modifier.padding(8.dp),
    )
}

/**
 * Builds a detached Product and Market for previews. customLabel goes into pretle, so it takes
 * priority over the market type in resolveProductTitleContent.
 */
private fun previewProduct(
    title: String,
    marketType: Int? = null,
    customLabel: String? = null,
): Product {
    val market = Market(3).apply {
        setPtype(marketType)
        pretle = customLabel
    }
    return Product("product-title-preview").apply {
        this.title = title
        this.market = market
    }
}

/**
 * A thin wrapper over Text in which a null text becomes an empty string. The default size comes
 * from inspectionTextSize.
 */
@Composable
fun DangText(modifier: Modifier = Modifier,
         text: String?,
         color: Color = Color.Black,
         fontSize: TextUnit = inspectionTextSize(sizeDimen = R.dimen.qb_px_13),
         fontWeight: FontWeight = FontWeight.Normal,
         fontFamily: FontFamily = FontFamily.Default,
         maxLines: Int = Int.MAX_VALUE,
         overflow: TextOverflow = TextOverflow.Clip) {
    Text(
        modifier = modifier,
        text = text ?: "",
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        maxLines = maxLines,
        overflow = overflow
    )
}

/**
 * Styles one price string in up to three sizes. The span 0 until the symbol's length gets symSize.
 * Up to the first dot it gets intSize, and the rest gets demSize, with the dot itself included.
 */
@Composable
fun PriceText(modifier: Modifier = Modifier,
              siteId: String?,
              price: Double?,
              color: Color = Color.Black,
              intSize: TextUnit = inspectionTextSize(sizeDimen = R.dimen.qb_px_13),
              symSize: TextUnit = intSize,
              demSize: TextUnit = intSize,
              fontWeight: FontWeight = FontWeight.Normal,
              fontFamily: FontFamily = PRICE_FONTFAMILY) {
    val buide = AnnotatedString.Builder()
    val priceString = GWDHelper.getPrice(siteId, price) ?: ""
    buide.append(priceString)
    val sym = GWDHelper.getSymbol(siteId)
    // Example: for "$12.50" with a one-character symbol, symSize covers "$", intSize covers "12"
    // (1 to 3) and demSize covers ".50" (3 to 6). Without a dot, everything after the symbol gets
    // intSize.
    if (priceString.isNotEmpty()) {
        buide.addStyle(style = SpanStyle(fontSize = symSize), start = 0, end = sym.length)
        val lines = priceString.split(".")
        if (lines.count() > 1) {
            val st = lines[0]
            buide.addStyle(style = SpanStyle(fontSize = intSize), start = sym.length, end = st.length)
            buide.addStyle(style = SpanStyle(fontSize = demSize), start = st.length, end = priceString.length)
        } else {
            buide.addStyle(style = SpanStyle(fontSize = intSize), start = sym.length, end = priceString.length)
        }
    } else {
        buide.append(priceString)
    }
    Text(modifier = modifier,
        text = buide.toAnnotatedString(),
        color = color,
        fontWeight = fontWeight,
        fontFamily = fontFamily)
}

/**
 * Delegates to DarkModeUtils with the composition's context, so the result follows that context's
 * configuration.
 */
@Composable
fun isDark(): Boolean {
    val context = LocalContext.current
    return DarkModeUtils.isDarkMode(context)
}

/**
 * Shows one item each with a null tag, the tag "coupon" and the tag "rebate".
 */
@Preview(showBackground = true)
@Composable
private fun PreviewPromoLabelItemContent(){
    Column(modifier = Modifier.fillMaxWidth()) {
        PromoLabelItemContent(item = PromoInfo().apply {
            text = "促销1"
            tag = null
        })
        PromoLabelItemContent(item = PromoInfo().apply {
            text = "券"
            tag = "coupon"
        })
        PromoLabelItemContent(item = PromoInfo().apply {
            text = "国补"
            tag = "rebate"
        })
    }
}
@Composable
fun PromoLabelItemContent(
    modifier: Modifier = Modifier,
    item: PromoInfo,
    enableArrow: Boolean = true
) {

    // isGuoBuTag selects one border and text color pair; every other item gets the second pair.
    val (borderColor, textColor) = when {
        item.isGuoBuTag -> Color(0x8045957A) to Color(0xFF45957A)
        else -> Color(0xFFF0BE8D) to Color(0xFFBC7628)
    }

    val fontSize = inspectionTextSize(sizeDimen = R.dimen.qb_px_12)
    // The 0.5dp rounded border is drawn before the horizontal padding, so the padding lies inside
    // the border.
    Row(
        modifier = modifier
            .border(0.5.dp, borderColor, RoundedCornerShape(4.dp))
            .padding(horizontal = 4.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically

    ) {
        DangText(modifier = Modifier,
            text = item.textWithTag, color = textColor,
            fontSize = fontSize)
    }
}

/**
 * Stretches a drawable, such as a nine-patch, over the full layout size and draws it behind the
 * content on the native canvas. If the resource does not resolve to a drawable, nothing is drawn.
 */
fun Modifier.draw9Patch(context: Context, @DrawableRes ninePatchRes: Int): Modifier {
    return this.drawBehind {
        val drawable = ContextCompat.getDrawable(context, ninePatchRes)
        if (drawable != null) {
            // Bounds are reset on every draw pass, so the drawable follows size changes.
            drawable.setBounds(0, 0, size.width.toInt(), size.height.toInt())
            drawable.draw(drawContext.canvas.nativeCanvas)
        }
    }
}

@Composable
fun DashedDivider(
    modifier: Modifier = Modifier,
    dashColor: Color = Color(0x59BAC2DA), // 分割线颜色
    dashLength: Dp = 4.dp,                    // 单个虚线段的长度
    dashGap: Dp = 4.dp                        // 虚线段之间的间距
) {
    // The canvas is always full width and 1dp tall. The line runs along its vertical middle with a
    // 0.5dp stroke.
    Canvas(modifier = modifier
        .fillMaxWidth()
        .height(1.dp)
    ) {
        drawLine(
            color = dashColor,
            start = Offset(x = 0f, y = size.height / 2),
            end = Offset(x = size.width, y = size.height / 2),
            strokeWidth = 0.5.dp.toPx(), // 线的粗细，也可以从外部传入
            pathEffect = PathEffect.dashPathEffect(
                intervals = floatArrayOf(dashLength.toPx(), dashGap.toPx()), // 间隔（虚线，间隙）
                phase = 0f
            )
        )
    }
}

package com.gallavan.app.detail.compose

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.gallavan.app.detail.widget.ExpandProductDetailTitle
import com.gallavan.app.enty.Product

// White rounded container with a red drop shadow.
@Composable
fun ShadowContent(modifier: Modifier) {
    // The shadow is applied before the background so it draws behind the white fill. Both use the
    // same 12dp shape so the shadow follows the rounded corners.
    val modifier0 = modifier
        .dropShadow(RoundedCornerShape(12.dp), Shadow(4.dp, Color.Red))
        .background(Color.White, RoundedCornerShape(12.dp))
    Box(
        modifier = modifier0,
        contentAlignment = Alignment.TopStart
    ) {
    }
}

// Hosts the expandable product title view; shows nothing when there is no product.
@Composable
fun ExpandProductTitleContent(
    modifier: Modifier,
    product: Product?,
    onClickProductTitle: (() -> Unit)? = null
) {
    // With no product, nothing is composed, so a title view created earlier leaves the
    // composition.
    if (product == null) {
        return
    }
    // AndroidView calls the factory only when it creates the view, so the callback set here stays
    // with that view.
    val factory: (Context) -> ExpandProductDetailTitle = remember(onClickProductTitle) {
        { context: Context ->
            ExpandProductDetailTitle(context).apply {
                setNeedBold(true)
                setContentTextSize(com.wg.module_core.R.dimen.qb_px_14)
                setContentTextColor(
                    ContextCompat.getColor(
                        context,
                        com.wg.module_core.R.color.list_of_product_title_text_color
                    )
                )
                setCallback(object : ExpandProductDetailTitle.Callback {
                    override fun onTap() {
                        onClickProductTitle?.invoke()
                    }
                })
            }
        }
    }
    // Keyed on product, so a new product yields a new lambda and setContent runs again on the
    // existing view.
    val update: (ExpandProductDetailTitle) -> Unit = remember(product) {
        { view: ExpandProductDetailTitle ->
            view.setContent(product, object : ExpandProductDetailTitle.OnExpandStateChangeListener {
                override fun onExpandStateChanged(isExpanded: Boolean) {
                }
            })
        }
    }
    return AndroidView(
        factory = factory,
        modifier = modifier,
        update = update
    )
}

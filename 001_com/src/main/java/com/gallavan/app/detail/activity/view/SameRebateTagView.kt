/*
 * A classic Android View that hosts Compose content to draw a small bordered rebate tag: a left
 * badge with a bold label, followed by the rebate's price. Assigning rebate copies the value into
 * a Compose state, and the change to that state makes Content recompose. Content hides the whole
 * view and draws nothing while the value is null; otherwise it picks border, text and price
 * colours from isDark().
 */
package com.gallavan.app.detail.activity.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.gallavan.app.detail.R
import com.gallavan.app.enty.Rebate
import com.gallavan.core.compose.inspectionTextSize
import com.gallavan.core.compose.isDark
import com.gallavan.core.util.GWDHelper
import com.wg.module_core.R as CoreR

class SameRebateTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
): AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * The setter keeps the backing field for callers who read it and also writes uiState, because
     * only the state change triggers recomposition.
     */
    var rebate: Rebate? = null
        set(value) {
            field = value
            uiState.value = value
        }

    private val uiState = mutableStateOf<Rebate?>(null)

    @Composable
    override fun Content() {
        // This runs during composition, so a null rebate sets the view to GONE and it takes no
        // layout space, rather than leaving an empty box.
        this.visibility = if (uiState.value != null) View.VISIBLE else View.GONE
        // run makes the Rebate the receiver, which is why price further down reads the rebate's
        // own field.
        uiState.value?.run {
            val isDark = isDark()
            Row(modifier = Modifier
                .height(18.dp)
                .border(
                    width = 0.5.dp,
                    color = if (isDark) {
                        Color(0x80F4AB59)
                    } else {
                        Color(0xFFF0BE8D)
                    },
                    shape = RoundedCornerShape(4.dp)
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The badge fills the 18dp row height and takes a 31:18 width, so it is 31dp wide.
                Box(modifier = Modifier.fillMaxHeight().aspectRatio(31f / 18), contentAlignment = Alignment.Center) {
                    Image(
                        painter = painterResource(id = R.drawable.detail_same_rebate_tag_left_icon),
                        contentDescription = null,
                        modifier = Modifier.matchParentSize()
                    )
                    // At full height with ratio 1.215 this image is about 21.9dp wide and is
                    // pinned to the badge's right end, on top of the first image.
                    Image(
                        painter = painterResource(id = R.drawable.detail_same_rebate_tag_left_icon2),
                        contentDescription = null,
                        modifier = Modifier.fillMaxHeight().aspectRatio(1.215f).align(Alignment.CenterEnd)
                    )
                    // Declared last in the Box, so the label is drawn above both images, centred.
                    Text(
                        text = "礼金",
                        color = if (isDark) Color(0xff1d1d1d) else Color.White,
                        fontSize = inspectionTextSize(CoreR.dimen.qb_px_11),
                        fontWeight = FontWeight.Bold
                    )
                }
                Spacer(modifier = Modifier.width(4.dp))
                val color = if (isDark) {
                    Color(0xfff4ab59)
                } else {
                    Color(0xffbc7628)
                }
                // The price goes through GWDHelper.formatPriceNum before the unit suffix is
                // appended.
                Text(
                    text = "${GWDHelper.formatPriceNum(price)}元",
                    color = color,
                    fontSize = inspectionTextSize(CoreR.dimen.qb_px_12)
                )
                // The trailing spacer keeps the price 4dp from the right border.
                Spacer(modifier = Modifier.width(4.dp))
            }
        }
    }

}

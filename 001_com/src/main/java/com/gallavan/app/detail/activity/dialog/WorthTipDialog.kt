/*
 * Shows a bottom-anchored tip sheet built in Compose. It has a title row with a close icon, a
 * large icon with a heading and subtitle, a rounded card holding two icon-and-text rows split by a
 * divider, and a full-width gradient button. WorthTipDialog only supplies the two callbacks, both
 * of which dismiss the dialog, and overrides gravity() so ComposeDialog places the window at the
 * bottom. Every color is chosen from isDark(), so the light and dark themes use separate literals.
 * The preview shows the content at the bottom of a phone-sized box, as the dialog does.
 */
package com.gallavan.app.detail.activity.dialog

import android.content.Context
import android.view.Gravity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.gallavan.app.detail.R
import com.gallavan.core.compose.DangText
import com.gallavan.core.compose.inspectionTextSize
import com.gallavan.core.compose.isDark
import com.gallavan.core.compose.noRippleClickable
import com.wg.module_core.R.dimen

internal class WorthTipDialog(context: Context) : ComposeDialog(context) {

    @Composable
    override fun ComposeContent() {
        val modifier = Modifier.fillMaxWidth()
        // remember keyed on the dialog instance keeps the same lambda objects across
        // recompositions. The two actions behave the same but stay separate parameters, so close
        // and submit can diverge.
        val closeAction = remember(this) { { dismiss() } }
        val dismissAction = remember(this) { { dismiss() } }

        WorthTipDialogContent(
            modifier = modifier,
            onClickClose = closeAction,
            onClickSubmit = dismissAction
        )
    }

    override fun gravity(): Int = Gravity.BOTTOM
}

@Composable
fun WorthTipDialogContent(
    modifier: Modifier,
    onClickClose: () -> Unit,
    onClickSubmit: () -> Unit,
) {
    // Read once per composition. Each color below picks its dark or light literal from this value.
    val darkTheme = isDark()
    // The background is applied before padding, so it also covers the padded area. Only the top
    // corners are rounded because the sheet sits against the bottom edge, and bottom padding is 0
    // because the final 34dp spacer provides that gap.
    Column(
        modifier = modifier
            .background(
                color = if (darkTheme) Color(0xFF1D1D1D) else Color(0xFFFFFFFF),
                RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            )
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // close icon
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, Alignment.CenterVertically) {
            // SpaceBetween pushes this title to the left edge and the close icon to the right.
            DangText(
                text = "价保监控",
                color = if (darkTheme) Color(0xFFF3F3F3) else Color(0xFF111111),
                fontSize = inspectionTextSize(dimen.qb_px_15),
                fontWeight = FontWeight.Bold,
            )
            // The close icon's 24dp size is also its tap area.
            Image(
                modifier = Modifier.size(24.dp).noRippleClickable(onClick = onClickClose),
                painter = painterResource(R.mipmap.detail_dialog_collect_setting_close_icon),
                contentDescription = null,
            )
        }
        Spacer(Modifier.height(31.dp))

        // icon
        Image(
            modifier = Modifier.size(64.dp),
            painter = painterResource(id = R.drawable.detail_worth_tip_worth_icon_top),
            contentDescription = null,
        )
        Spacer(Modifier.height(12.dp))
        DangText(
            text = "买后降价，提醒申请补差",
            color = if (darkTheme) Color(0xFFF3F3F3) else Color(0xFF111111),
            fontSize = inspectionTextSize(dimen.qb_px_16),
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(8.dp))
        DangText(
            text = "购买后自动加入价格保护监控",
            color = Color(0xFF999999),
            fontSize = inspectionTextSize(dimen.qb_px_11),
        )
        Spacer(Modifier.height(24.dp))

        // 我们会帮你
        val bgColor = if (darkTheme) Color(0xFF111111) else Color(0xFFF8F9F8)
        // The outer 48dp padding comes before the background, so it acts as a margin, and the
        // 16/20dp padding after it sits inside the card. Worked example in the 390dp preview: 390
        // − 2×16 sheet padding = 358, minus 2×48 margin = 262dp card, minus 2×16 inner padding =
        // 230dp content, minus 18dp icon and 14dp gap = 198dp for text.
        Column(
            modifier = Modifier
                .padding(horizontal = 48.dp)
                .fillMaxWidth()
                .background(color = bgColor, RoundedCornerShape(12.dp))
                .padding(horizontal = 16.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // The 2dp top padding nudges the icon down within the row's top alignment.
                Image(
                    modifier = Modifier
                        .padding(top = 2.dp)
                        .size(18.dp),
                    painter = painterResource(id = R.drawable.detail_worth_tip_dialog_icon_1),
                    contentDescription = null,
                )
                Spacer(Modifier.width(14.dp))
                Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    DangText(
                        text = "自动关注价格变化",
                        color = if (darkTheme) Color(0xFFD9D9D9) else Color(0xFF333333),
                        fontSize = inspectionTextSize(dimen.qb_px_11),
                    )
                    Spacer(Modifier.height(4.dp))
                    DangText(
                        text = "购物党7x24小时价格监控",
                        color = Color(0xFF999999),
                        fontSize = inspectionTextSize(dimen.qb_px_10),
                    )
                }
            }
            // A 1dp divider whose 32dp start padding equals the 18dp icon plus the 14dp spacer, so
            // it starts under the text column. Its color has alpha 0x26, about 15% opacity.
            Box(Modifier.padding(start = 32.dp, top = 16.dp, bottom = 16.dp).fillMaxWidth().height(1.dp).background(color = Color(0x26BBBBBB)))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Image(
                    modifier = Modifier
                        .padding(top = 2.dp)
                        .size(18.dp),
                    painter = painterResource(id = R.drawable.detail_worth_tip_dialog_icon_2),
                    contentDescription = null,
                )
                Spacer(Modifier.width(14.dp))
                Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    DangText(
                        text = "低于实付价时提醒你",
                        color = if (darkTheme) Color(0xFFD9D9D9) else Color(0xFF333333),
                        fontSize = inspectionTextSize(dimen.qb_px_11),
                    )
                    Spacer(Modifier.height(4.dp))
                    DangText(
                        text = "一旦降价通知去电商平台申请补差",
                        color = Color(0xFF999999),
                        fontSize = inspectionTextSize(dimen.qb_px_10),
                    )
                }
            }
        }

        Spacer(Modifier.height(36.dp))


        // btn
        val btnBgColor = if (darkTheme) {
            Brush.horizontalGradient(listOf(Color(0xFFFF7F57), Color(0xFFFF554F)))
        } else {
            Brush.horizontalGradient(listOf(Color(0xFFFF6433), Color(0xFFFF4741)))
        }
        // The 48dp horizontal padding matches the card so their edges line up. Because
        // noRippleClickable comes after the padding, only the 40dp-high button reacts to taps, not
        // the margins.
        Box(
            modifier = Modifier
                .padding(horizontal = 48.dp)
                .fillMaxWidth()
                .height(40.dp)
                .background(
                    brush = btnBgColor,
                    shape = RoundedCornerShape(8.dp),
                )
                .noRippleClickable(onClick = onClickSubmit),
            contentAlignment = Alignment.Center
        ) {
            DangText(
                text = "我知道了",
                color = Color.White,
                fontSize = inspectionTextSize(dimen.qb_px_14),
                fontWeight = FontWeight.Bold,
            )
        }

        // This is the sheet's only bottom spacing, since the column's bottom padding is 0.
        Spacer(Modifier.height(34.dp))
    }
}

@Preview(widthDp = 390, heightDp = 900)
@Composable
private fun PreviewWorthDialog() {
    // BottomStart alignment mimics the Gravity.BOTTOM placement the dialog uses, and both
    // callbacks are no-ops.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        WorthTipDialogContent(
            modifier = Modifier.fillMaxWidth().align(Alignment.BottomStart),
            onClickClose = {},
            onClickSubmit = {},
        )
    }
}

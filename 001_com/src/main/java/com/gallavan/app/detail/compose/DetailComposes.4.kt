package com.gallavan.app.detail.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.gallavan.app.detail.R
import com.gallavan.core.compose.DashedDivider
import com.gallavan.core.compose.inspectionTextSize

// Real-price section of the detail page: the shared-price header, the list of revealed prices,
// the locked hint and the empty state.
@Composable
private fun PersonsRealPricesContent(modifier: Modifier, state: RealPriceUIState) {
    Column(modifier = modifier) {
        // The branch below keys on count, not on the size of revealeds, so the header and badge
        // can show a count while the list itself is null or empty and draws no rows.
        val currentRevealed = state.count
        DashedDivider(
            modifier = Modifier
                .padding(start = 7.dp, end = 7.dp, top = 1.dp, bottom = 0.dp)
                .fillMaxWidth()
        )
        Spacer(modifier = Modifier.height(12.dp))
        // Zero or a negative count falls through to the empty state with the screenshot prompt;
        // the empty state is never mixed with the list.
        if (currentRevealed > 0) {
            val revealeds = state.revealeds
            Column(
                modifier = Modifier
                    .padding(start = 7.dp, end = 7.dp)
                    .fillMaxWidth()
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "网友真实价格分享",
                        color = Color(0xFF888888),
                        fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_14),
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = "看大家多少钱买的",
                        color = Color(0xFFBBBBBB),
                        fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_12),
                    )
                    // Weight without fill lets this spacer take only the width left over, pushing
                    // the badge to the end of the row without squeezing the two titles.
                    Spacer(modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f, fill = false))
                    if (currentRevealed > 0) {
                        Row(
                            modifier = Modifier
                                .height(20.dp)
                                .background(
                                    color = Color(0xFFFEF3DF),
                                    shape = RoundedCornerShape(4.dp)
                                )
                                .padding(start = 6.dp, top = 0.dp, end = 6.dp, bottom = 0.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The count is bold at the 11 size and the suffix stays at the Text's
                            // 10 size; a count of 3 reads "3条真实购买价".
                            val text = buildAnnotatedString {
                                withStyle(
                                    style = SpanStyle(
                                        fontWeight = FontWeight.Bold,
                                        fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_11)
                                    )
                                ) {
                                    append(currentRevealed.toString())
                                }
                                append("条真实购买价")
                            }

                            Text(
                                text = text,
                                color = Color(0xFF934D00),
                                fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_10)
                            )
                        }
                    }
                }
            }
            Spacer(Modifier.height(16.dp))

            // A null or empty list skips the rows but keeps the header and count above.
            if (revealeds.isNullOrEmpty().not()) {
                Column(
                    modifier = Modifier
                        .padding(start = 7.dp, end = 7.dp)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(24.dp)
                ) {
                    // Each row is fixed at 36dp with 24dp between rows, so three entries take 3 ×
                    // 36 + 2 × 24 = 156dp.
                    revealeds?.forEach { revealed ->
                        ItemRealPriceSnapShotContent(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(36.dp),
                            revealed = revealed
                        )
                    }
                }
            }

            // The locked hint needs both a non-empty list and the locked flag; a locked state with
            // no rows shows only the header.
            if (revealeds.isNullOrEmpty()
                    .not() && state.isRevealedLocked
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 2.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "上传价格截图，解锁x条真实购买价",
                        color = Color(0xFF00B3BE),
                        fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_12),
                        style = TextStyle(textDecoration = TextDecoration.Underline)
                    )
                }
            }
        }
        else {
            // The Box stacks its children, so the title sits at the top-start corner while the
            // icon column is centred on the same top edge and can overlap it on narrow widths.
            Box(
                modifier = Modifier
                    .padding(start = 7.dp, end = 8.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                Text(text = "网友真实价格分享")
                Column(
                    modifier = Modifier.align(alignment = Alignment.TopCenter),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.detail_revealed_empty_icon),
                        contentDescription = "",
                        modifier = Modifier
                    )
                    Text(
                        text = "做第一个分享价格的人",
                        color = Color(0xFF888888),
                        fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_12),
                    )
                    Spacer(Modifier.height(12.dp))
                    Box(
                        modifier = Modifier
                            .height(34.dp)
                            .background(
                                brush = Brush.horizontalGradient(
                                    colors = listOf(Color(0xFFFF6433), Color(0xFFFF4741))
                                ),
                                shape = RoundedCornerShape(8.dp)
                            )
                            .padding(horizontal = 17.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // A null or empty siteName gives the plain prompt "去截图"; otherwise the
                        // site name is put into the prompt, e.g. "去${siteName}App截图".
                        Text(
                            text = state.siteName
                                .takeIf { it.isNullOrEmpty().not() }
                                ?.let { siteName ->
                                    "去${siteName}App截图"
                                } ?: "去截图",
                            color = Color.White,
                            fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_14),
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Spacer(Modifier.height(6.dp))
                }
            }
        }
        // This bottom spacing applies after both the list and the empty state.
        Spacer(modifier = Modifier.height(10.dp))
    }
}

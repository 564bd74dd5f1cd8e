/*
 * Draws the rebate banner inside a ConstraintLayout: a background image, a bold price, a label
 * attached to the price, and an empty box to the right of a vertical guideline. Each composition
 * marks the content tracker and composition source, resets the scope, then declares references and
 * their constraint blocks. After the composition is applied, a SideEffect wraps the scope's
 * container in a RawConstraintSet. The first such set seeds both the start and end states. Later
 * sets go to the channel, so start and end being null decides which path a snapshot takes.
 */
package com.gallavan.app.detail.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.gallavan.app.detail.R
import com.gallavan.app.enty.Rebate
import com.gallavan.core.compose.DangText
import com.gallavan.core.compose.inspectionTextSize
import com.gallavan.core.util.GWDHelper
import kotlinx.coroutines.channels.Channel

/**
 * 礼金区域的 ConstraintLayout 内容
 * 构建约束后通过 SideEffect 同步 RawConstraintSet
 */
internal class RebateConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val rebate: Rebate,
) {

    @Composable
    operator fun invoke() {
        // The value is always Unit, so only the write itself matters to whatever reads
        // contentTracker.
        contentTracker.value = Unit
        // Only an Unknown source is upgraded to Content; a source that is already set is left
        // unchanged.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }

        // Resetting before createRefs and the guideline makes this pass's declarations replace
        // those from the previous composition.
        scope.reset()

        with(scope) {
            val modifier: Modifier = Modifier
            val rawConstraintReferences: ConstraintLayoutScope.ConstrainedLayoutReferences =
                createRefs()
            // Destructuring takes the first three references in order: price, label and the
            // right-hand box.
            val (valueRef, labelRef, boxRef) = rawConstraintReferences
            Image(
                painter = painterResource(R.mipmap.detail_rebate_background),
                contentDescription = "礼金背景",
                modifier = modifier.fillMaxWidth().aspectRatio(6.2884617f),
            )

            DangText(
                modifier.constrainAs(valueRef, RebatePriceConstraint),
                GWDHelper.formatPriceNum(rebate.price) ?: "",
                Color(0xFFFF463D),
                inspectionTextSize(com.wg.module_core.R.dimen.qb_px_26),
                FontWeight.Bold,
                FontFamily(listOf(Font(com.wg.module_core.R.font.price))),
            )

            DangText(
                modifier.constrainAs(labelRef, remember(valueRef) {
                    RebateLabelConstraint(valueRef)
                }),
                "元礼金",
                Color(0xFFFF463D),
                inspectionTextSize(com.wg.module_core.R.dimen.qb_px_12),
            )

            // The guideline sits at this fraction of the width from the start; in a 360dp layout
            // it lands near 256dp, which is where the box begins.
            val verticalGuideLine = createGuidelineFromStart(0.71100914f)

            // The box has no children, so it only reserves the area to the right of the guideline.
            Box(
                modifier = modifier.constrainAs(boxRef, remember(verticalGuideLine) {
                    RebateBoxConstraint(verticalGuideLine)
                }),
                contentAlignment = Alignment.Center,
            ) {
            }
        }
        SideEffect {
            // This runs after the composition is applied, so the snapshot includes every
            // constrainAs call made above.
            with(RawConstraintSet(scope.containerObject.clone())) {
                // 首次组合时记录 start/end,之后把新的约束集发送到 channel
                if (start.value == null || end.value == null) {
                    start.value = this
                    end.value = start.value
                    return@SideEffect
                }
                // trySend never suspends; if the channel is full or closed, the set is dropped and
                // the result is ignored.
                channel.trySend(this)
            }
        }
    }
}

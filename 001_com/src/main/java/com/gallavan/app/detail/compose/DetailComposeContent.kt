/*
 * Composes a product's price row inside a ConstraintLayout scope: a price, an optional label
 * beside it, and a description below. Each composition marks the tracker, resets the scope and
 * rebuilds the references and chains. A side effect then copies the resulting constraints. The
 * first copy fills both start and end, and later copies go to the channel, the same routing
 * CouponConstraintAction uses.
 */
package com.gallavan.app.detail.compose

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.gallavan.app.enty.Product
import com.gallavan.core.compose.PriceText
import com.gallavan.core.compose.inspectionTextSize
import com.wg.module_core.R
import kotlinx.coroutines.channels.Channel

class DetailComposeContent constructor(val contentTracker: MutableState<Unit>,
                                       val compositionSource: Ref<CompositionSource>,
                                       val scope: ConstraintLayoutScope,
                                       val channel: Channel<RawConstraintSet>,
                                       val start: MutableState<RawConstraintSet?>,
                                       val end: MutableState<RawConstraintSet?>,
                                       val product: Product,
                                       val priceTextColor: Color,
                                       val showLabel: Boolean,
                                       val isDark: Boolean,
                                       val descText: String?) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The tracker is written on every composition. The source changes to Content only while it
        // is still Unknown, so a source set elsewhere is kept.
        contentTracker.value = Unit; if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Resetting first means this pass's references and chains replace those from the previous
        // composition.
        scope.reset(); with(scope) {
            // topRef is still used in the chain and in the links below when showLabel is false,
            // even though nothing is constrained to it then.
            val (startRef, topRef, bottomRef) = createRefs()
            // The packed chains keep the price next to the label horizontally and the price above
            // the description vertically.
            createHorizontalChain(
                startRef, topRef, chainStyle = ChainStyle.Packed
            )
            createVerticalChain(
                startRef, bottomRef, chainStyle = ChainStyle.Packed
            )
            val siteId = product.siteId
            // minPriceOfList is shown when it is non-null; otherwise minPrice is used.
            val price = product.minPriceOfList ?: product.minPrice

            val priceTextSize = inspectionTextSize(R.dimen.qb_px_11)
            val priceMarkSize = inspectionTextSize(R.dimen.qb_px_16)
            val perPriceTextSize = inspectionTextSize(R.dimen.qb_px_11)

            val modifier = Modifier
            PriceText(
                modifier
                    .constrainAs(startRef) {
                        start.linkTo(parent.start)
                        end.linkTo(topRef.start)
                        top.linkTo(parent.top)
                    },
                siteId,
                price,
                priceTextColor,
                priceMarkSize,
                priceTextSize,
                perPriceTextSize,
            )
            if (showLabel) {
                val labelSize = inspectionTextSize(R.dimen.qb_px_11)
                val labelColor = if (isDark) Color(0xFFD9D9D9) else Color(0xFF333333)
                Text(
                    text = "起",
                    modifier = modifier
                        .constrainAs(topRef) {
                            start.linkTo(startRef.end)
                            // Aligning baselines puts the label's text on the price's text line,
                            // even though the price uses larger text sizes.
                            baseline.linkTo(startRef.baseline)
                        },
                    color = labelColor, fontSize = labelSize
                )
            }
            // A null description still composes an empty Text, so bottomRef always has a
            // composable to hold its place in the vertical chain.
            val desc = descText ?: ""
            val descSize = inspectionTextSize(R.dimen.qb_px_11)
            val descColor = if (isDark) Color(0xFFD9D9D9) else Color(0xFF333333)
            Text(
                text = desc,
                modifier = modifier
                    .constrainAs(bottomRef) {
                        start.linkTo(parent.start)
                        // The description spans from the parent's start to the label's end.
                        end.linkTo(topRef.end)
                    },
                color = descColor,
                fontSize = descSize
            )
            // The first constraint set is stored as both start and end; later ones are sent through the channel
            val action = remember(scope, channel) {
                {
                    val set =
                        RawConstraintSet(scope.containerObject.clone())
                    if (start.value != null && end.value != null) {
                        channel.trySend(set)
                    } else {
                        start.value = set
                        end.value = start.value
                    }
                }
            }
            // SideEffect runs the remembered action after each successful composition, so each
            // copy holds the constraints declared above.
            SideEffect(action)
        }
    }
}

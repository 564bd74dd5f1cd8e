/*
 * Hosts the Compose ShadowContent inside a ConstraintLayout, so view-based layouts can place it
 * like any other view. The composition is set up once, in the constructor.
 */
package com.gallavan.app.detail.widget

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gallavan.app.detail.compose.ShadowContent

class DeepShadowView : ConstraintLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val composeView = ComposeView(context).apply {
            setContent {
                ShadowContent(modifier = Modifier.fillMaxSize())
            }
        }
        // A size of zero on both axes, with all four edges constrained to the parent, means match
        // constraints, so the ComposeView fills this layout.
        addView(composeView, LayoutParams(0, 0).apply {
            startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
            topToTop = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
        })
    }
}

package com.gallavan.app.detail.activity.dialog

import android.content.Context
import android.view.Gravity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class WorthTipDialog(context: Context) : ComposeDialog(context) {

    @Composable
    override fun ComposeContent() {
        val modifier = Modifier.fillMaxWidth()
        // Keyed on the dialog instance, so the same lambda is reused across recompositions.
        val closeAction = remember(this) { { dismiss() } }
        val dismissAction = remember(this) { { dismiss() } }

        WorthTipDialogContent(
            modifier = modifier,
            onCloseClick = closeAction,
            onDismissRequest = dismissAction
        )
    }

    /**
     * Bottom-anchored; full width comes from ComposeDialog.onStart.
     */
    override fun gravity(): Int = Gravity.BOTTOM
}

package com.gallavan.app.detail.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * Rendered by the Compose preview tooling; private, so no code outside this file can call it.
 */
@Preview
@Composable
private fun PreviewDetailBottomContent() {
    Column(modifier = Modifier.fillMaxSize()) {
        // Default state and actions, drawn as a full-width 50dp bar.
        DetailBottomContent(
            Modifier.fillMaxWidth().height(50.dp),
            DetailBottomUIState(),
            actions = DetailBottomActions.DEFAULT
        )
    }
}

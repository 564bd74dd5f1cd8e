package com.gallavan.app.detail.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.gallavan.app.detail.R
import com.gallavan.core.compose.inspectionTextSize

// Similar-products section of the detail screen: a header with a title, then the
// products laid out two per row. Nothing is shown when the list is null or empty.

@Composable
fun SimilarsContent(
    modifier: Modifier = Modifier, state: SameSimilarsUIState = SameSimilarsUIState()
) {
    // Copied to a local so the isNullOrEmpty check smart-casts it to non-null for chunked below.
    val privateList = state.list
    if (privateList.isNullOrEmpty()) return
    Column(modifier = modifier) {
        Row(
            modifier = Modifier.height(49.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(modifier = Modifier.width(12.dp))
            // A null title still keeps the 49dp header row, showing empty text.
            Text(
                state.title ?: "",
                color = colorResource(id = R.color.detail_activity_adapter_header_text_color),
                fontSize = inspectionTextSize(com.wg.module_core.R.dimen.qb_px_15),
                fontWeight = FontWeight.Bold
            )
        }
        Column(modifier = Modifier
            .padding(horizontal = 8.dp)
            .fillMaxWidth()) {
            // chunked(2) makes pairs, and the last chunk holds one item when the count is odd. For
            // example, 5 products give rows of 2, 2 and 1.
            val rows = privateList.chunked(2)
            rows.forEach { row ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Each item takes weight 1f, so two items split the row width evenly after the
                    // 8dp gap between them.
                    row.forEach { product ->
                        ItemSimilarContent(modifier = Modifier.weight(1f), product = product)
                    }
                    // Keep a lone last item at half width
                    if (row.size == 1) {
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

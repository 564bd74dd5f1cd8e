package com.gallavan.app.detail.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.gallavan.app.enty.Product

// The bottom same-image block shows only when there is no lower, same or similar product.
fun DetailBottomUIState.isBottomSameImageVisible(): Boolean {
    return lowerProduct == null && sameProduct == null && similarProduct == null
}

@Composable
fun DetailBottomSameImageExposureEffect(
    uiState: DetailBottomUIState,
    onVisibilityChanged: (Boolean) -> Unit,
) {
    val product = uiState.product
    val sameImageVisible = uiState.isBottomSameImageVisible()
    // Keyed on product id, source and visibility, so the callback fires once per change, not on
    // every recomposition.
    LaunchedEffect(product?.id, product?.from, sameImageVisible) {
        // With no product, no visibility is reported.
        if (product == null) return@LaunchedEffect
        onVisibilityChanged(sameImageVisible)
    }
}

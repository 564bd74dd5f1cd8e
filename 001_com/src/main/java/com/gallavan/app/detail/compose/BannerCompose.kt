/*
 * Renders one optional banner as a rounded, clickable image card, and draws nothing when the
 * banner is null. The preview calls BannerContent with a Banner built from an empty string and a
 * no-op click handler.
 */
package com.gallavan.app.detail.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.gallavan.core.compose.DangImage
import com.gallavan.core.compose.noRippleClickable
import com.gallavan.core.model.Banner

@Composable
private fun PreviewBannersContent() {
    BannerContent(
        modifier = Modifier.fillMaxWidth(),
        banner = Banner(""),
        onClickItemBanner = {},
    )
}

@Composable
fun BannerContent(
    modifier: Modifier,
    banner: Banner?,
    onClickItemBanner: (Banner) -> Unit,
) {
    // Returning early emits no layout at all, so a missing banner takes up no space.
    if (banner == null) return
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .noRippleClickable { onClickItemBanner(banner) },
        contentAlignment = Alignment.TopStart,
    ) {
        DangImage(
            imageUrl = banner.image,
            modifier = Modifier
                .aspectRatio(351 / 82f)
                .background(Color(0xFFF5F8FA))
        )
    }
}

/*
 * Revealed-price section state, locked by default with no entries and zero count.
 */
package com.gallavan.app.detail.compose

import com.gallavan.app.enty.Revealed

data class RealPriceUIState(
     val count: Int = 0,
     val revealeds: List<Revealed>? = null,
     val isRevealedLocked: Boolean = true,
     val siteName: String? = null
)

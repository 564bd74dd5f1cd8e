/*
 * Holds optional detail-screen callbacks; onClickBack stays null unless a caller supplies one.
 */
package com.gallavan.app.detail.compose

data class DetailCommonActions(
    val onClickBack: (() -> Unit)? = null
)

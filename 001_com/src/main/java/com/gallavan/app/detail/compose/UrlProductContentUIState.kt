/*
 * Holds the optional title for URL product content, defaulting to null.
 */
package com.gallavan.app.detail.compose

data class UrlProductContentUIState(
    val title: String? = null
)

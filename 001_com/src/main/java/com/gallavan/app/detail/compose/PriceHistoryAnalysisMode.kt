/*
 * Lists the three analysis modes; the UI state defaults to FORECAST.
 */
package com.gallavan.app.detail.compose

enum class PriceHistoryAnalysisMode {
    FORECAST,
    IMAGE_SAME,
    LOWER_SAME,
}

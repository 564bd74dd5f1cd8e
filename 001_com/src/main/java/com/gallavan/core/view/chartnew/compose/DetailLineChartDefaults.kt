package com.gallavan.core.view.chartnew.compose

import java.text.DecimalFormat

object DetailLineChartDefaults {
    /**
     * DecimalFormat is not thread-safe, so each thread gets its own instance.
     */
    private val regularPrice: ThreadLocal<DecimalFormat> = ThreadLocal.withInitial { DecimalFormat("0.##") }

    // Values of ten thousand or more are shown in units of 万.
    fun formatPrice(value: Double): String = when {
        // NaN and infinities give an empty string.
        !value.isFinite() -> ""
        // E.g. 12345 gives "1.23万" and 20000 gives "2万".
        value >= 10_000 -> DecimalFormat("0.00").format(value / 10_000)
            .let { if (it.endsWith(".00")) it.dropLast(3) else it } + "万"
        else -> regularPrice.get()?.format(value).orEmpty()
    }
}

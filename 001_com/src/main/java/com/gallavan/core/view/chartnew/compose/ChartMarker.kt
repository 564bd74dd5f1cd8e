package com.gallavan.core.view.chartnew.compose

import androidx.compose.ui.graphics.Color

/**
 * 点标记配置。
 *
 * @property point 标记所在的数据点。
 * @property color 标记颜色（默认 `#31C3B2`）。
 * @property gradientStartColor 填充模式下渐变起始色（默认 `#B5FFF7`）。
 * @property showLabel 是否显示数值标签，默认 `false`。
 * @property hollow 是否空心模式，默认 `false`。
 */
 data class ChartMarker(
    val point: ChartPoint,
    val color: Color = Color(0xFF31C3B2),
    val gradientStartColor: Color = Color(0xFFB5FFF7),
    val showLabel: Boolean = false,
    val hollow: Boolean = false
)

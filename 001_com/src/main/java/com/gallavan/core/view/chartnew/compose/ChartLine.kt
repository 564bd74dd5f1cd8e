package com.gallavan.core.view.chartnew.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 单条曲线配置。
 *
 * @property points 数据点列表。
 * @property color 线条颜色，默认 `#00B3BE`。
 * @property width 线条宽度（dp），默认 2.dp。
 * @property area 是否绘制面积填充，默认 `true`。
 * @property areaColors 面积渐变色，默认 `null`。
 */
 data class ChartLine(
    val points: List<ChartPoint>,
    val color: Color = Color(0xFF00B3BE),
    val width: Dp = 2.dp,
    val area: Boolean = true,
    val areaColors: List<Color>? = null
)

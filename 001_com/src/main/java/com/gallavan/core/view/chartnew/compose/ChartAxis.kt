package com.gallavan.core.view.chartnew.compose

/**
 * 轴配置。
 *
 * 轴分为两类：
 * - 数值轴：使用 [start] / [end] 定义数值范围。
 * - 自定义标签轴：通过 [labels] 直接指定标注文字。
 *
 * 其余字段控制每根轴的网格线、标签与边缘网格的可见性，默认全部显示。
 *
 * @property start 数值轴起点。
 * @property end 数值轴终点。
 * @property labels 自定义标签列表，默认为空。
 * @property gridVisible 是否绘制网格线，默认 `true`。
 * @property labelsVisible 是否绘制标签文字，默认 `true`。
 * @property headGridVisible 是否绘制轴头部（首格）边缘网格，默认 `true`。
 * @property endGridVisible 是否绘制轴尾部（末格）边缘网格，默认 `true`。
 */
 data class ChartAxis(
    val start: Double,
    val end: Double,
    val labels: List<String> = emptyList(),
    val gridVisible: Boolean = true,
    val labelsVisible: Boolean = true,
    val headGridVisible: Boolean = true,
    val endGridVisible: Boolean = true
)

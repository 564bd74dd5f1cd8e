package com.gallavan.core.view.chartnew.compose

/**
 * 数据点：x 为时间（秒），y 为价格。
 */
data class ChartPoint(val x: Double, val y: Double)

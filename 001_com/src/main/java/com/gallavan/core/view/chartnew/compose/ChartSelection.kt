/*
 * Pairs a selected x value with its horizontal on-screen position.
 */
package com.gallavan.core.view.chartnew.compose

data class ChartSelection(val xPosition: Float, val xValue: Double)

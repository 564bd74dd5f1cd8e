package com.gallavan.app.detail.compose

/**
 * Private, so only code in this file can refer to it.
 */
private enum class PhysicalSide {
    Top, Bottom, Left, Right
}

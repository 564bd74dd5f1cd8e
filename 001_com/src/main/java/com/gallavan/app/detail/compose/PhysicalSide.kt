/*
 * Lists four sides for module-internal use: top, bottom, left and right.
 */
package com.gallavan.app.detail.compose

internal enum class PhysicalSide {
    Top, Bottom, Left, Right
}

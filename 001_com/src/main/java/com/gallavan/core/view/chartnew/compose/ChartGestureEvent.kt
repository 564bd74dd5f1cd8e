/*
 * Phases of a chart touch gesture, from start to end or cancellation.
 */
package com.gallavan.core.view.chartnew.compose

/** 手势事件类型。 */
 enum class ChartGestureEvent {
    Started,
    Moved,
    Ended,
    Cancelled
}

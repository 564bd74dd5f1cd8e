/*
 * Keeps the chart's selection and dragging flag in Compose state, so readers recompose when either
 * changes. A change made through select also notifies the registered listener. Setters are
 * internal, so outside code can only read the values or call clearSelection. The Saver persists
 * only the selection; isDragging and the listener start fresh after restore.
 */
package com.gallavan.core.view.chartnew.compose

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver

class DetailLineChartState {
    private val selectionState = mutableStateOf<ChartSelection?>(null)
    private val isDraggingState = mutableStateOf(false)
    private var selectionListener: (ChartSelection?) -> Unit = {}

    var selection: ChartSelection?
        get() = selectionState.value
        internal set(value) { selectionState.value = value }

    var isDragging: Boolean
        get() = isDraggingState.value
        internal set(value) { isDraggingState.value = value }

    internal fun updateListener(listener: (ChartSelection?) -> Unit) {
        selectionListener = listener
    }

    internal fun select(value: ChartSelection?) {
        // ChartSelection is a data class, so equal values are skipped and the listener fires only
        // on a real change. Clearing when nothing is selected does nothing.
        if (selection == value) return
        selection = value
        selectionListener(value)
    }

    fun clearSelection() {
        isDragging = false
        select(null)
    }

    companion object {
        // Saves the selection as [xPosition, xValue], or an empty list when nothing is selected.
        val Saver: Saver<DetailLineChartState, Any> = listSaver<DetailLineChartState, Double>(
            save = { state ->
                state.selection?.let { listOf(it.xPosition.toDouble(), it.xValue) }.orEmpty()
            },
            restore = { values ->
                DetailLineChartState().apply {
                    // Anything other than exactly two finite numbers, including the empty list
                    // saved for no selection, restores with nothing selected.
                    if (values.size == 2 && values[0].isFinite() && values[1].isFinite()) {
                        // This sets selection directly rather than through select, so no listener
                        // is called on restore.
                        selection = ChartSelection(values[0].toFloat(), values[1])
                    }
                }
            }
        )
    }
}

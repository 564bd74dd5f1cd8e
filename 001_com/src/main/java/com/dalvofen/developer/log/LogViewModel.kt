/*
 * Keeps a log list in a state flow that starts empty and fills it from LogProvider inside the view
 * model scope.
 */
package com.dalvofen.developer.log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LogViewModel : ViewModel() {

    private val logProvider = LogProvider()

    private val _logFlow: MutableStateFlow<ArrayList<DLog>> = MutableStateFlow(arrayListOf())
    val logFlow: Flow<ArrayList<DLog>>
        get() = _logFlow.asStateFlow()

    // 异步刷新日志
    fun refreshLogs() {
        viewModelScope.launch {
            val logs = logProvider.getLogs()
            _logFlow.emit(logs)
        }
    }

    fun clearLogs() {
        logProvider.clearLogs()
        // Reloads right after clearing, so collectors receive whatever the provider returns once
        // the clear is done.
        refreshLogs()
    }
}

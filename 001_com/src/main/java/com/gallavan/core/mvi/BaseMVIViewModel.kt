/*
 * Base MVI view model where intents pass through processIntent, which launches a coroutine and
 * hands each intent to the subclass's reduce. State lives in one MutableStateFlow that subclasses
 * change through updateState and callers read as a StateFlow. One-off events go through a buffered
 * Channel that is read as singleEvent. Logging of intents, states and events depends on canLog and
 * on each item's own _canLog.
 */
package com.gallavan.core.mvi

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

abstract class BaseMVIViewModel<S : IUIState, I : IIntent, E : MviSingleEvent>(initialState: S) :
    ViewModel(),
    StateContainer<S> {

    private val _singleEvent: Channel<E> = Channel(Channel.BUFFERED)

    val singleEvent: Flow<E> = _singleEvent.receiveAsFlow()

    protected open fun logTag(): String {
        return "MVI"
    }

    protected open fun canLog(): Boolean {
        return true
    }

    private val _uiStateFlow = MutableStateFlow(initialState)

    override val state: StateFlow<S>
        get() = _uiStateFlow.asStateFlow()

    fun processIntent(intent: I) {

        // Each intent runs in its own coroutine in viewModelScope, so reduce calls for successive
        // intents may interleave at suspension points.
        viewModelScope.launch {
            if (canLog() && (intent?._canLog() == true)) {
                Log.d(logTag(), "State update:" + intent)
                viewModelScope.launch(Dispatchers.IO) {
                }
            }

            reduce(intent)
        }
    }

    suspend fun updateState(copy: S.() -> S) {

        // update may rerun the copy lambda when another update races with it, so the lambda should
        // have no side effects.
        _uiStateFlow.update { it.copy() }

    }

    protected suspend fun updateSingleEvent(event: E) {

        _singleEvent.send(event)

        if (canLog()) {
            Log.d(logTag(), "SingleEvent update:" + event)
        }
    }

    private fun observeStateChange() {
        _uiStateFlow.onEach {
                if (!canLog() || it._canLog() != true) return@onEach

                Log.d(logTag(), "State update:" + it)
                it._canLog()
            }
            .launchIn(viewModelScope)
    }

    protected abstract suspend fun reduce(intent: I)

    override fun onCleared() {
        super.onCleared()
        _singleEvent.close()
    }

    init {
        observeStateChange()
    }
}

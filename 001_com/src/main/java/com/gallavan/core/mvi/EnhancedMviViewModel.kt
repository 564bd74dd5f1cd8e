/*
 * Runs every side-effect handler on an intent with the current state, then applies the subclass's
 * stateReducer. Handlers may emit new intents, which re-enter processIntent and run later in their
 * own coroutines.
 */
package com.gallavan.core.mvi

abstract class EnhancedMviViewModel<S : IUIState, I: IIntent, E : MviSingleEvent>(
    initialState: S,
    private val sideEffectHandlers: List<SideEffectHandler<I, S>> = emptyList()
) : BaseMVIViewModel<S,I, E>(initialState) {

    override suspend fun reduce(intent: I) {

        sideEffectHandlers.forEach { handler ->
            val currentState = state.value
            // 处理器派发的新意图重新交给 processIntent 处理
            handler.handle(
                intent = intent,
                currentState = currentState,
                output = { newIntent -> processIntent(newIntent as I) }
            )
        }

        stateReducer(intent)
    }

    protected abstract suspend fun stateReducer(intent: I)
}

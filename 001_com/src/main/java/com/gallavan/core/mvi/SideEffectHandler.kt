package com.gallavan.core.mvi

/**
 * desc : 副作用边界：挂起函数 + 结果通过 output 转为 Intent。
 */
fun interface SideEffectHandler<I : IIntent, S : IUIState> {
    /**
     * Results are not returned; they are passed back by calling output with a new intent.
     */
    suspend fun handle(intent: I, currentState: S, output: (IIntent) -> Unit)
}

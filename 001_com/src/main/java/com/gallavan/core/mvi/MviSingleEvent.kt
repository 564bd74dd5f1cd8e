package com.gallavan.core.mvi

/**
 * desc : 表示单次消费的一次性事件，不进状态树。
 */
interface MviSingleEvent

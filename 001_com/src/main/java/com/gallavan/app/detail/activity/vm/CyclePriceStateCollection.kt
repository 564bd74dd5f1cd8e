/*
 * Polls the price state for product up to cycleCount times, pausing intervalTime after each
 * request, and cancels the model's cycle job once the model reports the state finished.
 */
package com.gallavan.app.detail.activity.vm

import com.gallavan.app.enty.Product
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class CyclePriceStateCollection(private val cycleCount:Int,
                                private val model:RevealedViewModel,
                                private val intervalTime:Long,
                                private val product: Product?
){
     suspend operator fun invoke() {
        flow {
            for (i in 0 until cycleCount){
                if (model.isPriceStateFinished){
                    model.cyclePriceStateJob?.cancel()
                 }else{
                    // emit runs the collector before returning, so each request is sent before the
                    // delay; with cycleCount 3, at most three requests go out.
                    emit(i)
                    delay(intervalTime)
                }
            }
        }.onStart {

        }.onCompletion {

        }.collect{
            if (model.isPriceStateFinished){
                 model.cyclePriceStateJob?.cancel()
            }else{
                model.requestPriStat(product)
            }
        }
    }
}

/*
 * Turns each loading flag into an activity call: true starts the loading display, and false
 * finishes it.
 */
package com.gallavan.app.detail.activity

import kotlinx.coroutines.flow.FlowCollector

private class SameSimilarLoadingVisibilityCollector<E>(private val activity: SameSimilarDetailActivity<E>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value){
            //开始加载
            activity.startLoading()
        }else{
            // 完成加载
            activity.finishLoading()
        }
    }
}

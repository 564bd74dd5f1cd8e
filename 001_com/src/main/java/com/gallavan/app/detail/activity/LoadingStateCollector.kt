/*
 * Maps a Boolean loading flow onto the activity: true starts loading and false finishes it.
 */
package com.gallavan.app.detail.activity

import kotlinx.coroutines.flow.FlowCollector

class LoadingStateCollector(private val activity: ProductDetailBaseActivity<*>): FlowCollector<Boolean>{
    override suspend fun emit(value: Boolean) {
        if(value) {
            activity.startLoading()
        } else {
            activity.finishLoading()
        }
    }
}

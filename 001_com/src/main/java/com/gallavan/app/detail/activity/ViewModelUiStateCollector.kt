/*
 * Forwards every DetailUIState emitted by the collected flow to the activity's handlerUIState, in
 * emission order.
 */
package com.gallavan.app.detail.activity

import com.gallavan.app.detail.activity.vm.DetailUIState
import kotlinx.coroutines.flow.FlowCollector

class ViewModelUiStateCollector(private val activity: ProductDetailBaseActivity<*>): FlowCollector<DetailUIState>{
    override suspend fun emit(value: DetailUIState) {
        activity.handlerUIState(value)
    }
}

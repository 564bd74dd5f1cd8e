/*
 * Passes each DetailIntent from a collected flow to the view model's intent handler, one at a
 * time.
 */
package com.gallavan.app.detail.activity.vm

import kotlinx.coroutines.flow.FlowCollector

/**
 * 意图收集器：把每条 [DetailIntent] 转交给 [ProductViewModel.handlerIntent]。
 */
internal class ProductViewModelIntentCollector(
    private val viewModel: ProductViewModel
) : FlowCollector<DetailIntent> {
    override suspend fun emit(value: DetailIntent) {
        viewModel.handlerIntent(value)
    }
}

/*
 * Maps each collected OrgCommonUIState to its urlLoading flag and forwards it downstream, one
 * emission per state, repeats included.
 */
package com.gallavan.app.detail.activity

import com.gallavan.app.detail.activity.vm.OrgCommonUIState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 映射 FlowCollector，代理协程流收集【将收集到的值，转换为一个新类型】
 */
private class LoadingFlowCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<OrgCommonUIState> {
    override suspend fun emit(value: OrgCommonUIState) {
        downstream.emit(value.urlLoading)
    }
}

/*
 * Adapts a flow of OrgCommonUIState into a flow of loading flags by wrapping each collector in
 * LoadingFlowCollector.
 */
package com.gallavan.app.detail.activity

import com.gallavan.app.detail.activity.vm.OrgCommonUIState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 重建 loading 流【从 OrgCommonUIState，转换为 加载状态】
 */
private class LoadingFlow(private val sourceFlow: Flow<OrgCommonUIState>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect subscribes to the source afresh.
        sourceFlow.collect(LoadingFlowCollector(collector))
    }
}

/*
 * Shows or hides the activity's loading layout from collected loading flags.
 */
package com.gallavan.app.detail.activity

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

/**
 * 加载流 收集器
 */
private class LoadingVisibilityCollector(private val activity: UrlProductDetailActivity) : FlowCollector<Boolean> {
    /**
     * true gives VISIBLE; false gives GONE, so the hidden layout takes no space.
     */
    override suspend fun emit(value: Boolean) {
        // 是否显示 loadingLayout 开关
        activity.viewBinding.loadingLayout.visibility =
            if (value) View.VISIBLE
            else View.GONE
    }
}

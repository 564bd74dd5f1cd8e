/*
 * Waits 500 ms, then shows the worth tip only when the flag is true.
 */
package com.gallavan.app.detail.activity.vm

import kotlinx.coroutines.delay

/**
 * 延迟 500ms 后按需展示 worth tip。
 */
internal suspend fun ProductViewModel.showWorthTipAfterDelay(needShowMaskOfLocal: Boolean) {
    delay(500)
    if (needShowMaskOfLocal) {
        showWorthTipLiveData.value = true
    }
}

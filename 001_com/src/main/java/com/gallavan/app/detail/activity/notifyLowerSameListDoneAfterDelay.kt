/*
 * Waits one second, then passes the result, which may be null, to onLowerSameListGetDone.
 */
package com.gallavan.app.detail.activity

import kotlinx.coroutines.delay

/**
 * 延迟后通知低价同款列表获取完成
 */
private suspend fun SameSimilarDetailActivity<*>.notifyLowerSameListDoneAfterDelay(result: ArrayList<*>?) {
    delay(1000)
    onLowerSameListGetDone(result)
}

/*
 * Waits sortWindowDelayTime, then opens the site window in similar-list mode just below the filter
 * button.
 */
package com.gallavan.app.detail.activity

import android.view.View

import com.gallavan.app.detail.widget.SameAdapterSiteWindow
import com.gallavan.core.model.FilterItem
import com.gallavan.core.util.LayoutUtils
import com.wg.module_core.R

import kotlinx.coroutines.delay

/**
 * 相似的筛选列表
 */
internal suspend fun SameSimilarDetailActivity<*>.showSimilarSiteWindowAfterDelay(
    filterButton: View,
    site: FilterItem
) {
    // If the coroutine is cancelled during this wait, the window is never shown.
    delay(sortWindowDelayTime)
    // Adds the second entry of each array and the dimension. For example, 400 + 100 + 36 gives
    // 536.
    val loc = LayoutUtils.viewOfScreenLocation(filterButton)[1] + LayoutUtils.measureView(filterButton)[1] + resources.getDimensionPixelSize(R.dimen.qb_px_12)
    siteWindow.show(
        this, loc, site, SameAdapterSiteWindow.TYPE_OF_SIMILAR
    )
}

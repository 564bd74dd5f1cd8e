/*
 * Wraps an optional four-argument callback for link search results and forwards each invocation
 * unchanged, so callers always hold a non-null Function4.
 */
package com.gallavan.app.detail.activity.vm

import com.gallavan.app.enty.LinkSearchResult
import kotlin.jvm.functions.Function4

class TaskCallbackAdapter(private val taskCallback: Function4<LinkSearchResult.TaskType?, List<LinkSearchResult>?, Int, Exception?, Unit>?) :
    Function4<LinkSearchResult.TaskType?, List<LinkSearchResult>?, Int, Exception?, Unit> {
    private fun notifyCallback(
        taskType: LinkSearchResult.TaskType?,
        linkSearchResults: List<LinkSearchResult>?,
        code: Int,
        e: Exception?
    ) {
        // A null wrapped callback turns every call into a no-op.
        taskCallback?.invoke(taskType, linkSearchResults, code, e)
    }

    override fun invoke(
        p1: LinkSearchResult.TaskType?,
        p2: List<LinkSearchResult>?,
        p3: Int,
        p4: Exception?
    ) {
        notifyCallback(p1, p2, p3, p4)
    }
}

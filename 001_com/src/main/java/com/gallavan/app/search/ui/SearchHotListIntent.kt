/*
 * Requests the hot list accepts: load for a word, refresh, load more, or sort by a parent and
 * child filter.
 */
package com.gallavan.app.search.ui

import com.gallavan.core.model.FilterItem

internal sealed interface SearchHotListIntent {
    data class InitData(val word: String?): SearchHotListIntent
    object RefreshData : SearchHotListIntent
    object LoadMoreData : SearchHotListIntent

    data class Sort(val parent: FilterItem?, val child:FilterItem?) : SearchHotListIntent
}

/*
 * Hot-list UI states: INIT, carrying no data, and DataLoadFinished, which holds the loaded items,
 * a first-page flag, the filter, a filter flag and an exception.
 */
package com.gallavan.app.search.ui

import com.gallavan.app.search.bean.HotBJGroup
import com.gallavan.core.model.FilterItem
import java.util.ArrayList

internal sealed class SearchHotListUiState {

    object INIT : SearchHotListUiState()

    data class DataLoadFinished(
        val isFirstPage: Boolean,
        val dataList: ArrayList<HotBJGroup.Item>?,
        val filter: FilterItem?,
        val withFilter: Boolean = false,
        val exception: Exception?
    ) : SearchHotListUiState()

}

/*
 * Immutable state for a product list screen, holding the shown list, originList, the sort and site
 * filters and the chosen sort, with every field null by default.
 */
package com.gallavan.app.detail.compose

import com.gallavan.app.enty.QWProduct
import com.gallavan.core.model.FilterItem

data class SameSimilarsUIState(
    val title: String? = null,

    val list: List<QWProduct>? = null,
    val lowerSame: QWProduct? = null,
    val sortFilter: FilterItem? = null,
    val siteFilter: FilterItem? = null,
    val selectedSort: FilterItem? = null,
    val originList: List<QWProduct>? = null,
) {
    /**
     * Checks only list, so a filled originList still counts as empty.
     */
    fun isEmpty(): Boolean {
        return list == null || list.isEmpty()
    }
}

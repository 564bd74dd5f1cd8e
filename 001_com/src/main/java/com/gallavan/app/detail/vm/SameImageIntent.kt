/*
 * User actions for SameImageViewModel; a site click is the only one.
 */
package com.gallavan.app.detail.vm

import com.gallavan.core.model.FilterItem

sealed interface SameImageIntent {
    data class ClickSortSite(val site: FilterItem?, val index: Int, val imageUrl: String?): SameImageIntent
}

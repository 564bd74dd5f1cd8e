package com.gallavan.app.detail.activity.vm

/**
 * Actions sent to ZDMProductViewModel.
 */
sealed interface ZDMDetailIntent {

    /** Loads the first page of the product's price-history promotions (isRefresh) or the next one. */
    data class LoadData(val isRefresh: Boolean) : ZDMDetailIntent
}

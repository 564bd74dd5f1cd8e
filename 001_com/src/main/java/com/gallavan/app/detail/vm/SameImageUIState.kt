package com.gallavan.app.detail.vm

import com.gallavan.core.model.FilterItem

sealed interface SameImageUIState{

    data class ClickDefaultSite(val site: FilterItem?): SameImageUIState

    /**
     * Exactly one of url and deeplink is non-null, chosen by whether the formatted target is an
     * http URL.
     */
    data class SortSiteToApps(val site: FilterItem?, val url: String?, val deeplink: String?, val configData: ConfigData): SameImageUIState

    object INIT: SameImageUIState
}

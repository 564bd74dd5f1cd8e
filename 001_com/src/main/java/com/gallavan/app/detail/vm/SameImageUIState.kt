package com.gallavan.app.detail.vm

import com.gallavan.core.model.FilterItem

sealed interface SameImageUIState{

    /**
     * Not a data class: each click is a new value, so the state flow emits a second click on the
     * same site too.
     */
    class ClickDefaultSite(val site: FilterItem?): SameImageUIState

    /**
     * Exactly one of url and deeplink is non-null, chosen by whether the formatted target is an
     * http URL.
     */
    data class SortSiteToApps(val site: FilterItem?, val url: String?, val deeplink: String?, val configData: ConfigData): SameImageUIState

    object INIT: SameImageUIState
}

/*
 * Lists the intents this screen accepts: initial load, retry after a network error,
 * pull-to-refresh and loading the next page.
 */
package com.gallavan.app.hjxb

import com.gallavan.core.mvi.IIntent

sealed interface HJXBIntent: IIntent {
    data object Init: HJXBIntent

    data class NetErrorClickRefresh(val isInit: Boolean = false): HJXBIntent

    data object Refresh: HJXBIntent

    data object LoadMore: HJXBIntent

}

/*
 * One-off outcomes: login required, a price fix that failed with its exception or succeeded, and
 * whether gallery permission was granted.
 */
package com.gallavan.app.detail.activity.vm

sealed interface RevealedEvent {

    data object NeedLogin : RevealedEvent

    data class FixPriceFailed(val e:Exception) : RevealedEvent

    data object FixPriceSuccess : RevealedEvent

    data class RequestGalleryPermissionResult(val granted: Boolean) : RevealedEvent

}

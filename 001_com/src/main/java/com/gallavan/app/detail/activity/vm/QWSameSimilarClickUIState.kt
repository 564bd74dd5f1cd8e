/*
 * Holds one flag telling whether a same/similar click action is still loading.
 */
package com.gallavan.app.detail.activity.vm

data class QWSameSimilarClickUIState(
    val isLoading: Boolean = false,
)

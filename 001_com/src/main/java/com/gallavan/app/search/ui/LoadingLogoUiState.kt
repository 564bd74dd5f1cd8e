/*
 * Marks the loading logo as either still loading or finished.
 */
package com.gallavan.app.search.ui

sealed class LoadingLogoUiState {
    object Loading : LoadingLogoUiState()
    object Finished : LoadingLogoUiState()

}

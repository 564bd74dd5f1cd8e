/*
 * Holds the product-detail screen state and writes type changes through to ProductDetailProvider.
 * The init block replaces the initial type with the stored one. Each toggle stores the new type
 * first and then reads it back into the state.
 */
package com.dalvofen.developer.product

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ProductDetailViewModel : ViewModel() {
    private val _uiStateFlow = MutableStateFlow(ProductDetailUIState.initial)
    private val productDetailProvider = ProductDetailProvider()
    val uiState: Flow<ProductDetailUIState>
        get() = _uiStateFlow.asStateFlow()
    fun toggleRevealedDetailSystemUIType(uiType: Int) {
        // The state is rebuilt from the value the provider reads back, so it matches what storage
        // returns.
        productDetailProvider.revealedDetailSystemUIType = uiType
        _uiStateFlow.update {
            it.copy(
                revealedUIState = RevealedUIState(productDetailProvider.revealedDetailSystemUIType)
            )
        }
    }

    init {
        _uiStateFlow.update {
            it.copy(
                revealedUIState = RevealedUIState(productDetailProvider.revealedDetailSystemUIType)
            )
        }
    }
}

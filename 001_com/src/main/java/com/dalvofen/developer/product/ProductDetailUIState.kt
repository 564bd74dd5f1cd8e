/*
 * State for the whole screen, wrapping the revealed section. It starts at type 1.
 */
package com.dalvofen.developer.product

data class ProductDetailUIState(val revealedUIState: RevealedUIState) {
    companion object {
        val initial = ProductDetailUIState(RevealedUIState(1))
    }
}

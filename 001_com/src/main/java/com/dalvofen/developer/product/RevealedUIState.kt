/*
 * Holds the selected detail system UI type. The fragment handles the values 1 and 2.
 */
package com.dalvofen.developer.product

data class RevealedUIState(val detailSystemUIType: Int)

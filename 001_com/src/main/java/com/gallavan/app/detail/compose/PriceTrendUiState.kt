/*
 * Lists the four trend states a period can report: up, down, lowest and unchanged.
 */
package com.gallavan.app.detail.compose

enum class PriceTrendUiState {
    UP,
    DOWN,
    LOWEST,
    NO_CHANGE
}

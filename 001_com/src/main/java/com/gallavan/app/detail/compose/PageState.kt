/*
 * Names four page states: loading, empty, network error and content.
 */
package com.gallavan.app.detail.compose

enum class PageState {
    Loading,
    Empty,
    NetError,
    Content
}

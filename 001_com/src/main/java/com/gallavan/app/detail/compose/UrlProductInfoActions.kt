/*
 * Bundles optional click callbacks for the product info area; each defaults to null, so callers
 * must null-check before invoking.
 */
package com.gallavan.app.detail.compose

data class UrlProductInfoActions(
    val onClickImage: ((url: String) -> Unit)? = null,
    val onClickSameImageBtn: (() -> Unit)? = null,
    val onClickSkuContent: (() -> Unit)? = null,
    val onClickWorthLabel: (() -> Unit)? = null,
    val onClickProductTitle: (() -> Unit)? = null,
)

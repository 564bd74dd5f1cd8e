/*
 * Forwards title clicks to an optional lambda; a null lambda makes clicks do nothing.
 */
package com.gallavan.app.detail.compose

import com.gallavan.app.detail.widget.ExpandProductDetailTitle

class ExpandProductTitleCallback(val onClickProductTitle: (() -> Unit)?) :
    ExpandProductDetailTitle.Callback {

    override fun onClickProductTitle() {
        onClickProductTitle?.invoke()
    }
}

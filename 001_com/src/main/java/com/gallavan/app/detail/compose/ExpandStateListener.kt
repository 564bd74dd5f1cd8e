/*
 * Expand state listener whose expand and collapse handlers both do nothing.
 */
package com.gallavan.app.detail.compose

import com.gallavan.app.detail.widget.ExpandProductDetailTitle

class ExpandStateListener : ExpandProductDetailTitle.OnExpandStateChangeListener {

    override fun onExpand() {
    }

    override fun onCollapse() {
    }
}

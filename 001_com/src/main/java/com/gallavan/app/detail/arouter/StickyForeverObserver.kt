/*
 * Delivers the first UrlProduct it receives to callback, then unregisters itself from the
 * LiveEventBus channel named by key, so later posts there don't reach it.
 */
package com.gallavan.app.detail.arouter

import androidx.lifecycle.Observer
import com.gallavan.app.enty.UrlProduct
import com.jeremyliao.liveeventbus.LiveEventBus

class StickyForeverObserver: Observer<UrlProduct> {

    private var callback: ((UrlProduct) -> Unit)
    private var key: String

    constructor(callback: ((UrlProduct) -> Unit), key: String) {
        this.callback = callback
        this.key = key
    }

    override fun onChanged(t: UrlProduct) {
        callback(t)
        LiveEventBus.get<UrlProduct>(key).removeObserver(this)
    }
}

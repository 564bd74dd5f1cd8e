/*
 * Stores the chosen detail system UI type in its own MMKV store. Reads return 1 when nothing is
 * stored.
 */
package com.dalvofen.developer.product

import com.tencent.mmkv.MMKV

class ProductDetailProvider {
    private val mmkv: MMKV by lazy {
        MMKV.mmkvWithID("ProductDetailProvider")
    }

    var revealedDetailSystemUIType: Int
        get() = mmkv.decodeInt("RevealedDetailSystemUIType", 1)
        set(uiType) {
            mmkv.encode("RevealedDetailSystemUIType", uiType)
        }
}

/*
 * Holds revealed-detail data shared between the revealed pages, in two separate forms. The
 * properties are in-memory values set through setRevealed and setProduct, or directly for the
 * list. The functions ending in 1 instead decode JSON strings from an MMKV store and never touch
 * the properties.
 */
package com.gallavan.app.detail.activity.revealed

import com.google.gson.reflect.TypeToken
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.Revealed
import com.gallavan.app.enty.RevealedDKey
import com.gallavan.core.util.gson.GsonManager
import com.tencent.mmkv.MMKV

object RevealedKV {
    /**
     * Lazy, so the store opens only when a reader ending in 1 is first called.
     */
    private val mmkv by lazy {
        MMKV.mmkvWithID("RevealedActivity")
    }
    private const val KEY_REVEALED = "key_revealed"
    private const val KEY_REVEALED_DKEY_LIST = "key_revealed_dkey_list"
    private const val KEY_PRODUCT = "key_product"

    /**
     * The private setter means only setRevealed changes this.
     */
    var revealed: Revealed? = null
        private set

    var revealedDKeyList: ArrayList<RevealedDKey>? = null

    var product: Product? = null
        private set

    fun setRevealed(revealed: Revealed) {
        this.revealed = revealed
    }

    fun getRevealed1(): Revealed? {
        val json = mmkv.decodeString(KEY_REVEALED) ?: return null
        // An empty stored string counts as absent.
        if (json.isEmpty()) return null

        // A parse failure yields null.
        return try {
            GsonManager.getGson().fromJson<Revealed>(json, Revealed::class.java)
        } catch (_: Exception) {
            null
        }
    }

    fun getRevealedDKeyList1(): ArrayList<RevealedDKey>? {
        val json = mmkv.decodeString(KEY_REVEALED_DKEY_LIST) ?: return null
        if (json.isEmpty()) return null

        // The TypeToken keeps the element type, so Gson builds RevealedDKey objects rather than
        // maps. There is no try here, so parse errors propagate.
        return GsonManager.getGson()
            .fromJson<ArrayList<RevealedDKey>>(json, object : TypeToken<ArrayList<RevealedDKey>>() {}.type)
    }

    fun setProduct(product: Product) {
        this.product = product
    }

    fun getProduct1(): Product? {
        val json = mmkv.decodeString(KEY_PRODUCT) ?: return null
        if (json.isEmpty()) return null

        // Unlike getRevealed1, a parse error here propagates.
        return GsonManager.getGson().fromJson(json, Product::class.java)
    }
}

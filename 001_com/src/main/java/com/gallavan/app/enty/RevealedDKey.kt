/*
 * Pairs a dkey with its load flags and with a Revealed stored as a JSON string; instances are
 * compared and hashed by dkey alone.
 */
package com.gallavan.app.enty

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.gallavan.core.util.gson.GsonManager

class RevealedDKey {
    var dkey: String? = null
    var isLoadFinished = false
    var isLoadSuccess = false
    var snapshot: String? = null

    private var revealedJson: String? = null

    /**
     * Each read parses the stored JSON into a new Revealed, so edits to the returned object
     * persist only when it is assigned back. The setter first clears revealedJson on the record's
     * dkeys entries so they are not serialized into it, which also changes those entries in place.
     */
    var revealed: Revealed?
        get() {
        if (TextUtils.isEmpty(revealedJson)) {
            return null
        }
        val gson = GsonManager.getGson()
        val listType = object : TypeToken<Revealed?>() {}.type
        return gson.fromJson<Revealed>(revealedJson, listType)
        }

        set(revealed) {
        var json: String? = null
        if (revealed != null) {
            revealed.dkeys?.forEach {
                it.revealedJson = null
            }
            json = GsonManager.getGson().toJson(revealed)
        }
        this.revealedJson = json
        }

    override fun equals(other: Any?): Boolean {
        return if (other is RevealedDKey) {
            this.dkey == other.dkey
        } else super.equals(other)
    }

    override fun hashCode(): Int {
        return dkey?.hashCode() ?: 0
    }

    override fun toString(): String {
        return GsonManager.getGson().toJson(this)
    }
}

/*
 * Stores logs in MMKV as a single JSON array string under "_logs", newest first. Every add reads
 * and decodes the whole list, changes it and writes it all back.
 */
package com.dalvofen.developer.log

import com.google.gson.reflect.TypeToken
import com.gallavan.core.util.gson.GsonManager
import com.tencent.mmkv.MMKV

class LogProvider {
    private val mmkv = MMKV.mmkvWithID("_developer_log")

    fun addLog(tag: String, message: String, level: Int) {
        val temp = mmkv.decodeString("_logs")
        var logs = GsonManager.getGson()
            .fromJson<ArrayList<DLog>?>(temp, object : TypeToken<ArrayList<DLog?>?>() {}.type)
        if (logs == null) {
            logs = ArrayList()
        }
        // Trimming happens before insertion: at 100 entries nothing is removed, so the list
        // reaches 101 and then stays at 101, dropping the oldest each time.
        if (logs.size > 100) {
            logs.removeAt(logs.size - 1)
        }
        logs.add(0, DLog(tag, message, level))
        mmkv.encode("_logs", GsonManager.getGson().toJson(logs))
    }

    fun getLogs(): ArrayList<DLog> {
        val temp = mmkv.decodeString("_logs")
        val logs = GsonManager.getGson()
            .fromJson<ArrayList<DLog>?>(temp, object : TypeToken<ArrayList<DLog?>?>() {}.type)
        return logs ?: ArrayList<DLog>()
    }

    fun clearLogs() {
        // Writes an empty string instead of removing the key; both readers fall back to an empty
        // list when decoding yields null.
        mmkv.encode("_logs", "")
    }
}

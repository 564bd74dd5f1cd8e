/*
 * Stores the ZL and Charles flags and an IP config string in the MMKV instance "NetProvider".
 * Missing flags read as false.
 */
package com.dalvofen.developer.net

import com.tencent.mmkv.MMKV

class NetProvider {

    companion object {
        private const val KEY_ZL_SWITCH = "isOpenZL"
        private const val KEY_CHARLES_SWITCH = "isOpenCharles"
        private const val KEY_IP_CONFIG = "ipConfig"
    }

    private val mmkv by lazy {
        MMKV.mmkvWithID("NetProvider")
    }

    var isOpenZL: Boolean
        get() = mmkv.decodeBool(KEY_ZL_SWITCH, false)
        set(value) { mmkv.encode(KEY_ZL_SWITCH, value) }

    var isOpenCharles: Boolean
        get() = mmkv.decodeBool(KEY_CHARLES_SWITCH, false)
        set(value) { mmkv.encode(KEY_CHARLES_SWITCH, value) }

    fun ipConfig(): String {
        val ipConfig = mmkv.decodeString(KEY_IP_CONFIG)
        // A missing or empty stored value falls back to a fixed default address.
        if (ipConfig.isNullOrEmpty()) {
            // 默认设备直连
            return "203.0.113.10"
        }
        return ipConfig
    }

    fun setIpConfig(ipConfig: String?) {
        // Null is stored as an empty string, which ipConfig then reads back as the default.
        mmkv.encode(KEY_IP_CONFIG, ipConfig.orEmpty())
    }

}

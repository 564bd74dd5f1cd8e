/*
 * Persists the developer screen's three switches in a dedicated MMKV instance, with one boolean
 * key per switch. Each getter reads storage on every access and defaults to false, so callers see
 * a write at once.
 */
package com.dalvofen.developer.vm

import com.tencent.mmkv.MMKV

class DeveloperHomeProvider {

    companion object {

        /**
         * Instance ID; changing it leaves previously stored values unread.
         */
        const val MMKV_ID = "DeveloperHome"
        const val KEY_OPEN_DEVELOPER = "isOpenDeveloper"
        const val KEY_FORCE_CLIPBOARD_TEXT = "forceClipboardText"
        const val KEY_FORCE_HUAWEI_CHANNEL = "forceHuaweiChannel"

    }

    /**
     * Opened lazily on first access, so MMKV must already be initialized by then.
     */
    private val mmkv: MMKV by lazy { MMKV.mmkvWithID(MMKV_ID) }

    val isOpenDeveloper
        get() = mmkv.decodeBool(KEY_OPEN_DEVELOPER, false)

    fun setOpenDeveloper(isOpenDeveloper: Boolean) {
        mmkv.encode(KEY_OPEN_DEVELOPER, isOpenDeveloper)
    }

    val isForceClipboardText
        get() = mmkv.decodeBool(KEY_FORCE_CLIPBOARD_TEXT, false)

    fun setForceClipboardText(forceClipboardText: Boolean) {
        mmkv.encode(KEY_FORCE_CLIPBOARD_TEXT, forceClipboardText)
    }

    val isForceHuaweiChannel
        get() = mmkv.decodeBool(KEY_FORCE_HUAWEI_CHANNEL, false)

    fun setForceHuaweiChannel(forceHuaweiChannel: Boolean) {
        mmkv.encode(KEY_FORCE_HUAWEI_CHANNEL, forceHuaweiChannel)
    }

}

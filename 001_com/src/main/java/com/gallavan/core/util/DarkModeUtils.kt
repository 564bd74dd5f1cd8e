/*
 * Stores the chosen AppCompat night mode in an MMKV store and applies it app-wide. init replays
 * the saved value at startup. Each apply method sets a mode and saves it together. The is-queries
 * read the saved value back and consult the current configuration only when the mode follows the
 * system. The context parameters are never used for storage.
 */
package com.gallavan.core.util

import android.app.Application
import android.content.Context
import android.content.res.Configuration

import androidx.appcompat.app.AppCompatDelegate

import com.tencent.mmkv.MMKV

object DarkModeUtils {

    private const val APP_DARK_MODE_SP_NAME =  "com.gallavan.core.AppDarkMode"
    private const val APP_DARKE_MODE_STATE = "nightModeState"

    private val mmkv by lazy {MMKV.mmkvWithID(APP_DARK_MODE_SP_NAME) }


    /**
     * 获取夜间模式标志
     * @param context 上下文
     */
    private fun getNightModel(context: Context): Int {
        // -1 means nothing has been saved yet; it equals
        // AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, so a fresh install follows the system.
        return mmkv.getInt(APP_DARKE_MODE_STATE, -1)
    }

    /**
     * 设置夜间模式标志
     * @param context 上下文
     * @param nightMode 模式
     */
    @JvmStatic
    fun setNightModel(context: Context, nightMode: Int) {
        mmkv.encode(APP_DARKE_MODE_STATE, nightMode)
    }

    /**
     * 初始化日夜模式，在APP初始化时调用
     * @param application 上下文
     */
    @JvmStatic
    fun init(application: Application) {
        // Called at app startup so that activities pick up the saved mode; with nothing saved, -1
        // makes them follow the system.
        AppCompatDelegate.setDefaultNightMode(getNightModel(application))
    }


    /**
     * 设置为夜间模式
     * @param context 上下文
     */
    @JvmStatic
    fun applyNightMode(context: Context) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        setNightModel(context, AppCompatDelegate.MODE_NIGHT_YES)
    }

    @JvmStatic
    fun applyDayMode(context: Context) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        setNightModel(context, AppCompatDelegate.MODE_NIGHT_NO)
    }

    @JvmStatic
    fun applySystemMode(context: Context) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        setNightModel(context, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @JvmStatic
    fun isDarkMode(context: Context): Boolean {
        val nightMode = getNightModel(context)
        if (nightMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
            // Masks uiMode down to its night bits, so a dark system theme yields UI_MODE_NIGHT_YES
            // whatever other uiMode flags are set.
            val currentNightModel = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            return currentNightModel == Configuration.UI_MODE_NIGHT_YES
        } else {
            return nightMode == AppCompatDelegate.MODE_NIGHT_YES
        }
    }

    @JvmStatic
    fun isSystemMode(context: Context): Boolean {
        return getNightModel(context) == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
    }

    @JvmStatic
    fun isDayManualMode(context: Context): Boolean {
        // True for MODE_NIGHT_NO and also for any other stored value that is neither YES nor
        // follow-system.
        return getNightModel(context) != AppCompatDelegate.MODE_NIGHT_YES
                && getNightModel(context) != AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
    }

    @JvmStatic
    fun isNightManualMode(context: Context): Boolean {
        return getNightModel(context) == AppCompatDelegate.MODE_NIGHT_YES
    }

}

/*
 * Backs the app settings screen: it reads and switches the dark mode, stores a personal-reminder
 * switch, asks AppConfigProvider for update info, and wipes image, WebView, cookie and
 * cache-directory data. Each action reports back only through a LiveData field that the screen
 * observes. Setters end by re-reading the stored state and pushing it to observers. The mode codes
 * are shared with DarkModeChangedDialog: 0 follows the system, 1 is dark and 2 is light.
 */
package com.gallavan.app.mine.vm

import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.gallavan.core.AppManager
import com.gallavan.core.config.AppConfigProvider
import com.gallavan.core.util.DarkModeUtils
import com.gallavan.core.util.KeyValueService
import com.gallavan.core.util.images.ImageUtil

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AppSettingViewModel : ViewModel() {

    val appConfigProvider = AppConfigProvider()

    /**
     * Created on first access, so the store is only constructed once the switch is first read or
     * written.
     */
    private val appSettingConfig by lazy {
        AppSettingConfig()
    }

    val clearCacheStateLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    val appUpdateDataLiveData by lazy {
        MutableLiveData<AppUpdateData?>()
    }

    val darkModeLiveData by lazy {
        MutableLiveData<Int?>()
    }

    val openPersionalRemindSwitchLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    fun getVersionName(): String {
        return "6.2"
    }

    /**
     * Maps the current mode to the shared codes (system 0, night 1, day 2), testing system mode
     * first. If none of the three checks matches, darkModeLiveData keeps its previous value.
     */
    fun checkDarkMode() {
        when {
            DarkModeUtils.isSystemMode(
                AppManager.shared().sharedContext()
            ) -> darkModeLiveData.value = 0
            DarkModeUtils.isDayManualMode(
                AppManager.shared().sharedContext()
            ) -> darkModeLiveData.value = 2
            DarkModeUtils.isNightManualMode(
                AppManager.shared().sharedContext()
            ) -> darkModeLiveData.value = 1
        }
    }

    /**
     * 切换暗黑模式
     * @param mode 0：跟随系统；1：暗黑；2：高亮；
     */
    fun toggleDarkMode(mode: Int) {
        // Codes other than 0, 1 or 2 apply nothing, but checkDarkMode still runs and republishes
        // the current mode.
        when (mode) {
            0 -> DarkModeUtils.applySystemMode(AppManager.shared().sharedContext())
            1 -> DarkModeUtils.applyNightMode(AppManager.shared().sharedContext())
            2 -> DarkModeUtils.applyDayMode(AppManager.shared().sharedContext())
        }
        checkDarkMode()
    }

    fun setPersionalRemindSwitch(opened: Boolean) {
        appSettingConfig.isOpenPersionalSwitch = opened
        // Publishes the value read back from the store rather than the argument.
        checkPersionalRemindSwitch()
    }

    fun checkPersionalRemindSwitch() {
        openPersionalRemindSwitchLiveData.value = appSettingConfig.isOpenPersionalSwitch
    }

    /**
     * 线上请求当前App版本信息
     */
    fun checkAppVersionOnLine() {
        appConfigProvider.loadOperation(object : AppConfigProvider.CallBack {

            override fun onAppOperationGetDone(
                result: AppConfigProvider.OperatResult?,
                e: Exception?
            ) {
                // An error publishes null, the same value as a missing result, so observers cannot
                // tell the two apart.
                if (e != null) {
                    appUpdateDataLiveData.value = null
                    return
                }
                if (result != null) {
                    appUpdateDataLiveData.value = AppUpdateData().let {
                        it.needUpdate = result.needUpdate()
                        it.nextVersionCode = result.versionCode()
                        it.nextVersionName = result.versionName()
                        it.log = result.versionLog()
                        it
                    }
                } else {
                    appUpdateDataLiveData.value = null
                }
            }

            // The config and regex callbacks are left empty, so only the operation result reaches
            // this screen.
            override fun onAppConfigGetDone(result: AppConfigProvider.ConfigResult?, e: java.lang.Exception?) {
            }

            override fun onAppRegexConfigGetDone(result: AppConfigProvider.RegexConfigResult?, e: Exception?) {
            }
        })
    }

    fun clearAppCache() {
        ImageUtil.shared().clearCache(AppManager.shared().sharedContext())
        clearWebViewCache()
    }

    private fun clearWebViewCache() {
        CookieSyncManager.createInstance(AppManager.shared().sharedContext())
        CookieManager.getInstance().removeAllCookie()
        val webView = WebView(AppManager.shared().sharedContext())
        webView.clearCache(true)
        webView.destroy()
        // Removes the app cache directory recursively, including the directory itself.
        deleteFile(AppManager.shared().sharedContext().cacheDir.absoluteFile)
        // Completion is posted on the main dispatcher 800 ms after the clearing above has
        // returned. This field is only ever set to true.
        GlobalScope.launch(Dispatchers.Main) {
            delay(800)
            clearCacheStateLiveData.value = true
        }
    }

    /**
     * Deletes depth-first, removing a directory's children before the directory, because
     * File.delete fails on a non-empty directory. A null or missing file is ignored, and failed
     * deletes are not reported.
     */
    private fun deleteFile(file: File?) {
        if (file == null || !file.exists()) {
            return
        }
        if (file.isFile) {
            file.delete()
        } else if (file.isDirectory) {
            val list = file.listFiles()
            if (list != null && list.isNotEmpty()) {
                for (item in list)
                    deleteFile(item)
            }
        }
        file.delete()
    }

    /**
     * Plain holder for update info copied from an OperatResult. Unfilled fields keep false, 0 or
     * null.
     */
    class AppUpdateData {
        var needUpdate: Boolean = false
        var nextVersionName: String? = null
        var nextVersionCode: Int = 0
        var log: String? = null
    }

    private class AppSettingConfig : KeyValueService() {

        companion object {
            private const val OPEN_PERSIONAL_SWITCH = "_gallavan_app_setting_config:OPEN_PERSIONAL_SWITCH"
        }

        override fun spName(): String {
            return "_gallavan_app_setting_config"
        }

        /**
         * Defaults to on: true is the fallback passed to decodeBoolean, and a null result also
         * gives true.
         */
        var isOpenPersionalSwitch: Boolean
            get() = decodeBoolean(OPEN_PERSIONAL_SWITCH, true) ?: true
            set(isOn) {
                encode(OPEN_PERSIONAL_SWITCH, isOn)
            }
    }
}

/*
 * Drives the developer screen. On construction it reads the stored switches, builds the tab
 * filters and fragments, and collects analytics and push identifiers into one state. The screen
 * collects developerHomeFlow for state and singleEvent for one-off toasts. Toggles persist through
 * DeveloperHomeProvider before updating state.
 */
package com.dalvofen.developer.vm

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dalvofen.developer.defaults.DefaultFragment
import com.dalvofen.developer.log.LogFragment
import com.dalvofen.developer.net.NetFragment
import com.dalvofen.developer.product.ProductDetailFragment
import com.gallavan.core.AppManager
import com.gallavan.core.ConfigManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.push.PushHelper
import com.gallavan.core.router.IUMengProvider
import com.dalrarix.router.GoRouter

import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import org.json.JSONObject

class DeveloperHomeViewModel: ViewModel() {

    /**
     * Single source of UI state; every change goes through updateHome.
     */
    private val _developerHomeFlow = MutableStateFlow(DeveloperHome.initial)
    val developerHomeFlow: Flow<DeveloperHome>
        get() = _developerHomeFlow.asStateFlow()

    /**
     * Buffered so copy actions rarely suspend; receiveAsFlow hands each event to one collector and
     * does not redeliver consumed events.
     */
    private val _singleEventChannel = Channel<SingleEvent>(Channel.BUFFERED)
    val singleEvent = _singleEventChannel.receiveAsFlow()

    private val homeProvider = DeveloperHomeProvider()

    /**
     * Applies the change atomically through update, retrying on a racing write; the receiver is
     * the current state, so a plain copy(...) builds the next one.
     */
    private fun updateHome(_copy: DeveloperHome.() -> DeveloperHome) {
        _developerHomeFlow.update { it._copy() }
    }

    fun copyUMengTJValue() {
        // Reads the latest state; the toast is queued even when the value is null or empty and
        // nothing is copied.
        copyText(_developerHomeFlow.value.umengData.tjValue)
        viewModelScope.launch {
            _singleEventChannel.send(SingleEvent.ShowToast("已复制至剪切板~"))
        }
    }

    fun copyUMengPushValue() {
        copyText(_developerHomeFlow.value.umengData.pushValue)
        viewModelScope.launch {
            _singleEventChannel.send(SingleEvent.ShowToast("已复制至剪切板~"))
        }
    }

    fun copyUMengOaidValue() {
        copyText(_developerHomeFlow.value.umengData.oaidValue)
        viewModelScope.launch {
            _singleEventChannel.send(SingleEvent.ShowToast("已复制至剪切板~"))
        }
    }

    /**
     * Null or empty text is skipped, leaving the clipboard unchanged; the clip label is empty.
     */
    private fun copyText(text: String?) {
        if (!text.isNullOrEmpty()) {
            val clipboardManager = AppManager.shared().sharedContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("", text)
            clipboardManager.setPrimaryClip(clipData)
        }
    }

    init {
        // Gathered synchronously during construction, so the first state the screen collects
        // already includes these values.
        val deviceInfo = getTestDeviceInfo()
        val umengValue = JSONObject()
        // JSONObject.put with a null value removes the key, so with no provider answering the
        // string is {}.
        umengValue.put("device_id", deviceInfo[0])
        umengValue.put("mac", deviceInfo[1])
        val diviceToken = PushHelper.getDiviceToken()

        updateHome {
            val isOpenDeveloper = homeProvider.isOpenDeveloper
            val forceClipboardText = homeProvider.isForceClipboardText
            val forceHuaweiChannel = homeProvider.isForceHuaweiChannel
            // Filters and fragments are paired by position, from index 0 with DefaultFragment to
            // index 3 with LogFragment, so both lists must change together.
            val filters = arrayListOf(FilterItem("", "默认"), FilterItem("1", "网络"),
                FilterItem("2", "商品详情页"), FilterItem("3", "日志"))
            val fragments = arrayListOf<androidx.fragment.app.Fragment>(
                DefaultFragment(), NetFragment(), ProductDetailFragment(),
                LogFragment()
            )

            copy(isOpenDeveloper,
                forceClipboardText,
                forceHuaweiChannel,
                filters,
                fragments,
                UMengData(umengValue.toString(), diviceToken, ConfigManager.shared().oaid))
        }
    }

    /**
     * Asks the China provider, then the Google provider, so Google's values win when both answer.
     * Entries stay null if no provider answers or an array has fewer than two items.
     */
    fun getTestDeviceInfo(): Array<String?> {
        val deviceInfo = arrayOfNulls<String>(2)

        (GoRouter.getInstance().getService(IUMengProvider::class.java, "/umeng/provider/china"))?.apply {
            val context = AppManager.shared().sharedContext()
            val info = testDeviceInfo(context)
            if (info != null && info.size > 1) {
                deviceInfo[0] = info[0]
                deviceInfo[1] = info[1]
            }
        }

        (GoRouter.getInstance().getService(IUMengProvider::class.java, "/umeng/provider/google"))?.apply {
            val context = AppManager.shared().sharedContext()
            val info = testDeviceInfo(context)
            if (info != null && info.size > 1) {
                deviceInfo[0] = info[0]
                deviceInfo[1] = info[1]
            }
        }

        return deviceInfo
    }

    fun toggleDeveloper(isOpen: Boolean) {
        // Writes storage first and then re-reads it, so the state mirrors what MMKV holds; the
        // other two toggles follow the same order.
        homeProvider.setOpenDeveloper(isOpen)
        updateHome {
            copy(isOpenDeveloper = homeProvider.isOpenDeveloper)
        }
    }

    fun toggleForceClipboardText(forceClipboardText: Boolean) {
        homeProvider.setForceClipboardText(forceClipboardText)
        updateHome {
            copy(forceClipboardText = homeProvider.isForceClipboardText)
        }
    }

    fun toggleForceHuaweiChannel(forceHuaweiChannel: Boolean) {
        homeProvider.setForceHuaweiChannel(forceHuaweiChannel)
        updateHome {
            copy(forceHuaweiChannel = homeProvider.isForceHuaweiChannel)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Closing the channel completes the singleEvent flow for any collector still attached.
        _singleEventChannel.close()
    }

}

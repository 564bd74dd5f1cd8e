package com.dalvofen.developer.net

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gallavan.core.net.NetWorkConfig
import com.gallavan.router.main.IMainService
import com.dalrarix.router.GoRouter

class NetViewModel : ViewModel() {

    private val netProvider = NetProvider()

    private val _refreshSuccess = MutableLiveData<Boolean>()
    val refreshSuccess: MutableLiveData<Boolean>
        get() = _refreshSuccess

    private val _zlSwitchState = MutableLiveData<Boolean>()
    val zlSwitchState: MutableLiveData<Boolean>
        get() = _zlSwitchState

    private val _charlesSwitchState = MutableLiveData<Boolean>()
    val charlesSwitchState: MutableLiveData<Boolean>
        get() = _charlesSwitchState

    private val _ipConfigLiveData = MutableLiveData<String>()
    val ipConfigLiveData: LiveData<String>
        get() = _ipConfigLiveData

    init {
        // This fills every LiveData up front, so the first observer gets values right away.
        refreshAllConfigs()
    }

    /**
     * 刷新配置
     */
    fun refreshNetAppConfig() {
        // If no IMainService is registered, the call returns null and the refresh does nothing.
        GoRouter.getInstance().getService(IMainService::class.java)?.onGetAppConfigRefresh()
    }

    /**
     * 刷新配置
     */
    fun refreshNetAppConfigRegx() {
        GoRouter.getInstance().getService(IMainService::class.java)?.onGetConfigRegexFlushCache()
    }

    // ---------------------- ZL 开关逻辑 ----------------------
    /**
     * 切换 ZL 开关状态，同时与 Charles 互斥
     * @param isOpen 是否打开 ZL
     */
    fun toggleZL(isOpen: Boolean) {
        // 1. 若打开 ZL，关闭 Charles（双向互斥）
        if (isOpen) {
            // Only opening one switch turns the other off. Closing leaves the other as it is, so
            // both can be off but these methods never leave both on.
            netProvider.isOpenCharles = false
            _charlesSwitchState.value = netProvider.isOpenCharles
        }
        // 2. 更新 ZL 状态
        netProvider.isOpenZL = isOpen
        // The state is read back from storage rather than taken from the argument. The reset below
        // runs only after both flags are written.
        _zlSwitchState.value = netProvider.isOpenZL
        // 3. 重启网络协议栈
        NetWorkConfig.shared().reset()
    }

    // ---------------------- Charles 开关逻辑 ----------------------
    /**
     * 切换 Charles 开关状态，同时与 ZL 互斥
     * @param isOpen 是否打开 Charles
     */
    fun toggleCharles(isOpen: Boolean) {
        // 1. 若打开 Charles，关闭 ZL（双向互斥）
        if (isOpen) {
            // This mirrors toggleZL: opening Charles forces ZL off before Charles is stored.
            netProvider.isOpenZL = false
            _zlSwitchState.value = netProvider.isOpenZL
        }
        // 2. 更新 Charles 状态
        netProvider.isOpenCharles = isOpen
        // setValue must run on the main thread, which holds here because the fragment's click
        // listeners call these toggles.
        _charlesSwitchState.value = netProvider.isOpenCharles
        // 3. 重启网络协议栈
        NetWorkConfig.shared().reset()
    }

    fun isZLOpen(): Boolean {
        return netProvider.isOpenZL
    }

    fun isCharlesOpen(): Boolean {
        return netProvider.isOpenCharles
    }

    // ---------------------- IP 配置管理 ----------------------
    /**
     * 获取 IP 配置
     */
    fun ipConfig(): String {
        return netProvider.ipConfig()
    }

    /**
     * 保存 IP 配置
     * @param ipConfig 新的 IP 配置地址（如 IP 端口或域名）
     */
    fun saveIpConfig(ipConfig: String?) {
        // 1. 持久化保存新 IP
        netProvider.setIpConfig(ipConfig)
        // 2. 更新 LiveData 通知 UI
        _ipConfigLiveData.value = ipConfig()
    }

    /**
     * 刷新所有配置
     * 包括 ZL、Charles 开关和 IP 配置
     */
    fun refreshAllConfigs() {
        // 刷新 ZL 状态
        _zlSwitchState.value = netProvider.isOpenZL
        // 刷新 Charles 状态
        _charlesSwitchState.value = netProvider.isOpenCharles
        // 刷新 IP 配置
        _ipConfigLiveData.value = netProvider.ipConfig()
    }
}

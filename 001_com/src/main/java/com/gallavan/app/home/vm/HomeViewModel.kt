/*
 * Holds home-screen view state: a StateFlow for the GoodReputation banner, and LiveData for the
 * refresh tip, top shortcuts, search hints and refresh completion. sendIntent feeds actions into a
 * channel, and a collector started in init drains it into handleIntent. handleIntent checks remote
 * config, login and a persisted close flag, then pushes a BottomGoodReputationState. The other
 * methods build lists from ConfigManager flags or the search service and write them straight to
 * LiveData.
 */
package com.gallavan.app.home.vm

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallavan.app.home.R
import com.gallavan.app.home.model.TopAction
import com.gallavan.core.AppManager
import com.gallavan.core.ConfigManager
import com.gallavan.core.view.VerticalTextview.Data
import com.gallavan.router.search.ISearchService
import com.gallavan.router.user.IUserService
import com.tencent.mmkv.MMKV
import com.dalrarix.router.GoRouter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

class HomeViewModel : ViewModel() {
    val showRefreshTip: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val topFunctionLiveData: MutableLiveData<ArrayList<TopAction>> by lazy { MutableLiveData<ArrayList<TopAction>>() }

    private val TAG: String = "HomeViewModel"
    private var refreshTimingJob: Job? = null

    // UI - Public StateFlow
    private val _homeUIState = MutableStateFlow<HomeUIState>(HomeUIState.INIT)
    val homeUIState: StateFlow<HomeUIState>
        get() = _homeUIState.asStateFlow()

    /**
     * Every caller ignores the argument and returns a fixed state. Because StateFlow drops equal
     * values, pushing BottomGoodReputationState(false) twice notifies collectors once.
     */
    private fun sendUIState(
        copy: (HomeUIState) -> HomeUIState
    ) {
        _homeUIState.update { copy(_homeUIState.value) }
    }
    // Intent - Local Channel
    private val _homeIntent = Channel<HomeIntent>()
    /**
     * The default Channel is a rendezvous channel, so each send suspends until the init collector
     * takes the intent, and intents are handled one at a time.
     */
    private val homeIntent: Flow<HomeIntent>
        get() = _homeIntent.receiveAsFlow()

    /**
     * Returns at once; the send runs in viewModelScope, so nothing is delivered once that scope is
     * cancelled.
     */
    fun sendIntent(intent: HomeIntent) {
        viewModelScope.launch {
            _homeIntent.send(intent)
        }
    }

    internal fun handleIntent(intent: HomeIntent) {
        when (intent) {
            is HomeIntent.CheckGoodReputation -> {
                // Shows the banner only when this config equals "1", the user is logged in and no
                // close was stored. For example, config "1", logged in and no stored flag gives
                // show=true, while a null config gives false.
                val showGoodReputationConfig =
                    ConfigManager.shared().valueOfConfig(ConfigManager.Config.ShowGoodReputation)
                if (showGoodReputationConfig == "1") {
                    val userService = GoRouter.getInstance().getService(IUserService::class.java)
                    // A missing user service counts as logged out.
                    if (userService?.hasLogin() ?: false) {
                        // Read from MMKV, so a close survives restarts; a missing key means not
                        // closed.
                        val isClose = mmkv.decodeBool(KEY_OF_CLOSE_GOOD_REPUTATION, false)
                        if (isClose) {
                            sendUIState {
                                HomeUIState.BottomGoodReputationState(false)
                            }
                        } else {
                            sendUIState {
                                HomeUIState.BottomGoodReputationState(true)
                            }
                        }
                    } else {
                        sendUIState {
                            HomeUIState.BottomGoodReputationState(false)
                        }
                    }
                } else {
                    sendUIState {
                        HomeUIState.BottomGoodReputationState(false)
                    }
                }
            }
            // 关闭好评按钮
            is HomeIntent.CloseGoodReputation -> {
                // Persisting the flag first makes every later CheckGoodReputation resolve to
                // false.
                mmkv.encode(KEY_OF_CLOSE_GOOD_REPUTATION, true)
                sendUIState {
                    HomeUIState.BottomGoodReputationState(false)
                }
            }
        }
    }

    private val mmkv: MMKV by lazy { MMKV.mmkvWithID("com.gallavan.app.home:HomeViewModel") }
    private val KEY_OF_CLOSE_GOOD_REPUTATION = "closeGoodReputation"

    /**
     * Initializers run in source order, so the key above is set before this collector can reach
     * handleIntent; mmkv opens lazily on first use.
     */
    init {
        viewModelScope.launch {
            homeIntent.collect {
                handleIntent(it)
            }
        }
    }

    /// 展示刷新提示
    fun toggleZDMRefreshTip(show: Boolean) {
        showRefreshTip.value = show
        if (show) {
            // 自动定时隐藏提示
            GlobalScope.launch(Dispatchers.Main) {
                // Hides the tip again after 3000 ms; each call with true schedules its own timer.
                delay(3000)
                showRefreshTip.value = false
            }
        }
    }

    fun checkTopFunctions() {
        // The order is fixed: query first, image-same always, and the other four only when their
        // flag is on. With all flags off this gives [QUERY, IMG_SAME]; with all on it gives six
        // entries in insertion order.
        val functions = arrayListOf<TopAction>()
        functions.add(TopAction(TOP_FUNCTION_KEY_QUERY, "查历史价", R.drawable.home_top_action_query))

        if (ConfigManager.shared().homeShowHJXB()) {
            functions.add(TopAction(TOP_FUNCTION_KEY_HJXB, "好价线报", R.drawable.home_top_action_hjxb))
        }

        functions.add(TopAction(TOP_FUNCTION_KEY_IMG_SAME, "找同款", R.drawable.home_top_action_same_image))

        if (ConfigManager.shared().homeShowQW()) {
            functions.add(TopAction(TOP_FUNCTION_KEY_QW, "货比三家", R.mipmap.home_top_action_shop_around))
        }

        if (ConfigManager.shared().homeShowBybt()) {
            functions.add(TopAction(TOP_FUNCTION_KEY_BYBT, "百亿补贴", R.drawable.home_top_action_bybt))
        }

        if (ConfigManager.shared().homeShowOverSea()) {
            functions.add(TopAction(TOP_FUNCTION_KEY_OVER_SEA, "海外购", R.mipmap.home_top_action_over_sea))
        }

        topFunctionLiveData.value = functions
    }

    val searchHintHotWords: MutableLiveData<List<Data>> by lazy { MutableLiveData<List<Data>>() }
    fun requestSearchHotWords() {
        // With no search service registered, the hints stay unchanged.
        val searchService = GoRouter.getInstance().getService(ISearchService::class.java) ?: return
        // The error is ignored, and null or empty data leaves the previous hints in place.
        searchService.loadHotWords { data, error ->
            data?.let { hots ->
                if (hots.isNotEmpty()) {
                    // A fixed prompt always leads, so hot words ["a","b"] give three entries.
                    val results = mutableListOf<Data>()
                    results.add(Data("输入关键词、全网比价"))
                    hots.forEach {
                        results.add(Data(it))
                    }
                    // This uses setValue, so the callback must arrive on the main thread.
                    searchHintHotWords.value = results
                }
            }
        }

    }

    val refreshFinishedLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    override fun onCleared() {
        super.onCleared()
        refreshTimingJob?.cancel()
    }

    private class HomeConfigManager {
        companion object {
            /**
             * Returns a new instance on every call, each with its own lazy mmkv field.
             */
            fun shared() = HomeConfigManager()
        }

        enum class Config(var key: String) {
            INTO_HOME_COUNT("com.gallavan.app.home.configmanager:intohome_count"), // 进入主页次数
            SYSTEM_PERMISSION("com.gallavan.app.home.configmanager:system_permission"), // 系统权限
            NEW_FUNCTION_DIALOG("com.gallavan.app.home.configmanager:new_function_dialog"),
            NEW_FUNCTION_DIALOG_IGNORE_COUNT("com.gallavan.app.home.configmanager:new_function_dialog_ingnore_count"), // 新功能弹窗内容时忽略次数
            PRIVACY_DIALOG_OLD("_gwd_show_privacy"),
            PRIVACY_DIALOG("com.gallavan.app.home.configmanager:privacy_dialog");
        }

        private val GWD_HOME_CONFIG = "_gwd_config_sp_name_"

        /**
         * On first access, imports any entries left in the same-named SharedPreferences and then
         * clears that file, so the migration runs only once.
         */
        private val mmkv: MMKV by lazy {
            val result = MMKV.mmkvWithID(GWD_HOME_CONFIG)
            val sp =
                AppManager.shared().sharedContext().getSharedPreferences(GWD_HOME_CONFIG, Context.MODE_PRIVATE)
            if (sp.all.isNotEmpty()) {
                result.importFromSharedPreferences(sp)
                sp.edit().clear().apply()
            }
            result
        }

        /**
         * Booleans and ints are stored as text and parsed back on read.
         */
        fun updateConfig(config: Config, value: Boolean) {
            mmkv.encode(config.key, value.toString())
        }

        fun updateConfig(config: Config, value: Int) {
            mmkv.encode(config.key, value.toString())
        }

        fun boolOfConfig(config: Config, default: Boolean): Boolean {
            // toBoolean is true only for "true" (ignoring case), so a stored "1" reads as false; a
            // missing key gives default.
            return valueOfConfig(config)?.toBoolean() ?: default
        }

        fun intOfConfig(config: Config, default: Int): Int {
            // Null or empty text gives default and "5" gives 5, but non-numeric text makes toInt
            // throw NumberFormatException.
            return if (!TextUtils.isEmpty(valueOfConfig(config))) valueOfConfig(config)?.toInt() ?: default else default
        }

        fun longOfConfig(config: Config): Long {
            // Longs are stored natively by updateLongOfConfig, not as text, so read them here.
            return mmkv.decodeLong(config.key);
        }

        fun updateLongOfConfig(config: Config, value: Long) {
            mmkv.encode(config.key, value);
        }

        fun valueOfConfig(config: Config): String? {
            return mmkv.decodeString(config.key, null)
        }
    }
}

/*
 * Builds the view state for an app center screen and hands it to observers through LiveData. Each
 * load method launches a GlobalScope coroutine on the main dispatcher. It checks login through
 * IUserService fetched from GoRouter, builds Function items and sets them on a LiveData, while
 * service callbacks deliver later results with postValue. Counts from the follow, worth and point
 * services are cached in private fields, so a later rebuild reuses the last known numbers.
 * loadFunctions builds the menu structure, loadFunctionDatas fills the per-entry counts, and
 * loadPersonState refreshes the user shown at the top.
 */
package com.gallavan.app.mine.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gallavan.app.R
import com.gallavan.app.mine.model.Function
import com.gallavan.app.router.ICollectService
import com.gallavan.app.router.IPriceProtectionSevice
import com.gallavan.core.model.User
import com.gallavan.core.router.task.ITaskService
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.StringUtils
import com.gallavan.router.history.IHistoryProductService
import com.gallavan.router.user.IUserService
import com.dalrarix.router.GoRouter
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AppCenterViewModel: ViewModel() {

    /**
     * Holds the logged-in user, or null once loadPersonState finds no login.
     */
    val personInfoLiveData by lazy { MutableLiveData<User?>() }
    /**
     * Grid menu with follow, worth, history and points entries; set only when the login state
     * differs from the one the last build saw.
     */
    val grideFunctionLiveData by lazy { MutableLiveData<Function>() }
    /**
     * List menu, rebuilt on every loadFunctions call.
     */
    val normalFunctionLiveData by lazy { MutableLiveData<Function>() }

    /**
     * Per-entry grid updates; each emits a Function built with only its Menu, carrying a count in
     * desc and icon -1 when logged in, or the drawable icon when not.
     */
    val historyFunctionLiveData by lazy { MutableLiveData<Function>() }
    val followFunctionLiveData by lazy { MutableLiveData<Function>() }
    val worthFunctionLiveData by lazy { MutableLiveData<Function>() }

    /**
     * Receives the points entry from updatePointData: first from the cached unclaimed count, then
     * from the service callback.
     */
    val pointFunctionLiveData by lazy { MutableLiveData<Function>() }

    /**
     * Sign state: true after a successful sign(), or the isSigned flag from a point refresh
     * started with enableSign true.
     */
    val pointSignLiveData by lazy { MutableLiveData<Boolean>() }

    /**
     * Points awarded by a successful sign(), posted only when greater than zero.
     */
    val signPointLiveData by lazy { MutableLiveData<Int>() }

    /**
     * Starting at Default (-1) matches neither LOGINED nor NotLogin, so the first
     * loadGrideFunction always builds the grid.
     */
    private var loginState = Default

    /**
     * 更新用户信息(已登录情况下)
     */
    fun loadPersonState() {
        // A missing user service counts as logged out and publishes null.
        GlobalScope.launch(Dispatchers.Main) {
            val userService =  GoRouter.getInstance().getService(IUserService::class.java)
            if (userService?.hasLogin() == true) {
                personInfoLiveData.value = userService.sharedUser() as? User
                // An empty header image triggers a full info request; on code 1 the shared user is
                // read again and republished, other codes leave the first value in place.
                if (TextUtils.isEmpty(personInfoLiveData.value?.headerImage)) {
                    userService.requestInfo(null) { code, msg ->
                        if (code == 1) {
                            personInfoLiveData.value = userService.sharedUser() as? User
                        }
                    }
                }
            } else {
                personInfoLiveData.value = null
            }
        }
    }

    /**
     * 加载功能列表
     */
    fun loadFunctions() { loadGrideFunction(); loadNormalFunction() }

    /**
     * Example: first call while logged in compares 1 with -1 and builds; a second call still
     * logged in compares 1 with 1 and skips; after logout 0 differs from 1 and the grid is rebuilt
     * with drawable icons.
     */
    private fun loadGrideFunction() {
        GlobalScope.launch(Dispatchers.Main) {
            val logined = if (hasLogined()) LOGINED else NotLogin
            if (loginState != logined) {
                val function = Function(Function.Menu.None, Function.Group.Gride)

                // 关注
                val follow = Function(Function.Menu.Follow, Function.Group.Gride)
                follow.name = StringUtils.getString(R.string.gwd_app_center_function_follow_title)
                // Logged-out cells show a drawable; logged-in cells use icon -1 with a "0"
                // placeholder until the per-entry LiveData deliver real counts.
                if (!hasLogined()) {
                    follow.icon = R.drawable.app_center_function_follow_icon
                } else {
                    follow.icon = -1
                    follow.desc = "0"
                }

                // 值得
                val worth = Function(Function.Menu.Worth, Function.Group.Gride)
                worth.name = StringUtils.getString(R.string.gwd_app_center_function_worth_title)
                if (!hasLogined()) {
                    worth.icon = R.drawable.app_center_function_worth_icon
                } else {
                    worth.icon = -1
                    worth.desc = "0"
                }

                // 历史
                val history = Function(Function.Menu.History, Function.Group.Gride)
                history.name = StringUtils.getString(R.string.gwd_app_center_function_history_title)
                if (!hasLogined()) {
                    history.icon = R.drawable.app_center_function_history_icon
                } else {
                    history.icon = -1
                    history.desc = "0"
                }

                // 积分
                val point = Function(Function.Menu.Points, Function.Group.Gride)
                point.name = StringUtils.getString(R.string.gwd_app_center_function_point_title)
                if (!hasLogined()) {
                    point.icon = R.drawable.app_center_function_points_icon
                } else {
                    point.icon = -1
                    point.desc = "0"
                }
                function.subFunctions = arrayListOf(follow, worth, history, point)
                grideFunctionLiveData.value = function
            }
            // Recorded even when nothing was rebuilt, so the next call compares against the
            // current state.
            loginState = logined
        }
    }

    /**
     * No state check here: setting is added first only when logged in, then five entries always
     * follow in fixed order.
     */
    private fun loadNormalFunction() {
        GlobalScope.launch(Dispatchers.Main) {
            val function = Function(Function.Menu.None, Function.Group.Normal)
            val functions = ArrayList<Function>()

            if (hasLogined()) {
                val setting = Function(Function.Menu.Setting, Function.Group.Normal)
                setting.icon = R.drawable.app_center_function_setting_icon
                setting.name = StringUtils.getString(R.string.gwd_app_center_function_person_setting_title)
                functions.add(setting)
            }

            val help = Function(Function.Menu.Helper, Function.Group.Normal)
            help.icon = R.drawable.app_center_function_helper_icon
            help.name = StringUtils.getString(R.string.gwd_app_center_function_help_title)
            functions.add(help)

            val share = Function(Function.Menu.Shared, Function.Group.Normal)
            share.icon = R.drawable.app_center_function_share_icon
            share.name = StringUtils.getString(R.string.gwd_app_center_function_shared_title)
            functions.add(share)

            val rate = Function(Function.Menu.Grade, Function.Group.Normal)
            rate.icon = R.drawable.app_center_function_rate_icon
            rate.name = StringUtils.getString(R.string.gwd_app_center_function_grade_title)
            functions.add(rate)

            val onLine = Function(Function.Menu.OnLine, Function.Group.Normal)
            onLine.icon = R.drawable.app_center_function_online_icon
            onLine.name = StringUtils.getString(R.string.gwd_app_center_function_online_title)
            functions.add(onLine)

            val feedback = Function(Function.Menu.Feedback, Function.Group.Normal)
            feedback.icon = R.drawable.app_center_function_feedback_icon
            feedback.name = StringUtils.getString(R.string.gwd_app_center_function_feedback_title)
            functions.add(feedback)

            function.subFunctions = functions
            normalFunctionLiveData.value = function
        }
    }

    /**
     * Starts four independent coroutines; their results arrive on separate LiveData in no fixed
     * order.
     */
    fun loadFunctionDatas() {
        updateHistoryData()
        updateFollowData()
        updateWorthData()
        updatePointData()
    }

    private fun updateHistoryData() {
        GlobalScope.launch(Dispatchers.Main) {
            // History takes its count directly from allCount(); a missing service or null count
            // shows "0".
            if (!hasLogined()) {
                val function = Function(Function.Menu.History)
                function.icon = R.drawable.app_center_function_history_icon
                historyFunctionLiveData.value = function
            } else {
                val historyService = GoRouter.getInstance().getService(IHistoryProductService::class.java)

                val count = historyService?.allCount()
                val function = Function(Function.Menu.History)
                function.desc = (count ?: 0).toString()
                function.icon = -1
                historyFunctionLiveData.value = function
            }
        }
    }

    private fun updateFollowData() {
        GlobalScope.launch(Dispatchers.Main) {
            if (!hasLogined()) {
                val function = Function(Function.Menu.Follow)
                function.icon = R.drawable.app_center_function_follow_icon
                followFunctionLiveData.value = function
            } else {
                val function = Function(Function.Menu.Follow)
                // Uses the cached count, or "0" while it is still Default (-1) because no request
                // has succeeded.
                function.desc = if (followDefaultListCount >= 0) followDefaultListCount.toString() else 0.toString()
                function.icon = -1
                val collectService = GoRouter.getInstance().getService(ICollectService::class.java)
                // With a service present, the LiveData changes only inside the callback; a
                // non-null error posts nothing and leaves the cache untouched.
                if (collectService != null) {
                    collectService.requestDefaultList(object : ICollectService.OnCollectListCallback {
                        override fun onCollectDefaultListGetDone(allCount: Int, offCount: Int, error: Exception?) {
                            if (error == null) {
                                followDefaultListCount = allCount
                                followTip = offCount
                                val function = getFollowFunction()
                                if (function != null) {
                                    // postValue hands the value to the main thread, so it works
                                    // from whichever thread runs the callback.
                                    followFunctionLiveData.postValue(function)
                                }
                            }
                        }

                    })
                } else {
                    followFunctionLiveData.value = function
                }
            }
        }
    }
    /**
     * Items reported by offCount in the last successful follow request; shown as info only when
     * positive.
     */
    private var followTip = 0
    /**
     * Total followed items from the last successful request; Default (-1) means none has succeeded
     * yet.
     */
    private var followDefaultListCount = Default
    /**
     * Returns null until a count is known. Example: count 12 with tip 3 gives desc "12" and info
     * "3件已降价"; tip 0 leaves info unset.
     */
    private fun getFollowFunction() : Function? {
        if (followDefaultListCount < 0) { return null }
        val follow = Function(Function.Menu.Follow)
        follow.desc = followDefaultListCount.toString()
        follow.icon = -1
        if (followTip > 0) {
            follow.info = String.format("%d件已降价", followTip)
        }
        return follow
    }
    /**
     * Unclaimed points from the last successful refresh; reused for the immediate entry before the
     * next refresh returns.
     */
    private var notAddPoints = 0

    /**
     * enableSign false lets sign() refresh points without the callback posting isSigned over the
     * true that sign() just posted.
     */
    private fun updatePointData(enableSign: Boolean = true) {
        GlobalScope.launch(Dispatchers.Main) {
            if (!hasLogined()) {
                val function = Function(Function.Menu.Points)
                function.icon = R.drawable.app_center_function_points_icon
                pointFunctionLiveData.value = function
            } else {
                val userService = GoRouter.getInstance().getService(IUserService::class.java)
                if (userService != null) {
                    val point = userService.getUserPoint()
                    val function = Function(Function.Menu.Points)
                    // The tip converts points at 100 per unit, prefixed with GWDHelper.getSymbol,
                    // only from 10 points up. Example: 1234 formats as 12.34 with "0.##", 150 as
                    // 1.5, and 9 sets no tip.
                    if (point >= 10) {
                        function.tip = "${GWDHelper.getSymbol(null)}${GWDHelper.formatPriceNum(point / 100.00, "0.##")}"
                    }
                    function.desc = point.toString()
                    function.icon = -1

                    if (notAddPoints > 0) {
                        function.info = String.format("%d积分待领取", notAddPoints)
                    }
                    // The cached state is published first so the entry updates at once; a
                    // successful callback then replaces it.
                    pointFunctionLiveData.value = function
                    userService.updatePersonPointNew(object : IUserService.PersonPointCallback {
                        override fun onPointGetDone(
                            point: Int,
                            notAddPoint: Int,
                            isSigned: Boolean,
                            error: Exception?
                        ) {
                            if (error == null) {
                                val function = Function(Function.Menu.Points)
                                function.desc = point.toString()
                                function.icon = -1
                                if (point >= 10) {
                                    function.tip = "${GWDHelper.getSymbol(null)}${GWDHelper.formatPriceNum(point / 100.0, "0.##")}"
                                }
                                // The cache is updated before formatting so the next immediate
                                // publish shows this count.
                                notAddPoints = notAddPoint
                                if (notAddPoints > 0) {
                                    function.info = String.format("%d积分待领取", notAddPoints)
                                }
                                pointFunctionLiveData.postValue(function)
                            }
                            // Runs even when error is non-null, so the sign state is posted
                            // whether or not the point values were refreshed.
                            if (enableSign) {
                                pointSignLiveData.postValue(isSigned)
                            }
                        }
                    })
                } else {
                    // No user service: show "0" in the logged-in style.
                    val function = Function(Function.Menu.Points)
                    function.desc = 0.toString()
                    function.icon = -1
                    pointFunctionLiveData.value = function
                }
            }
        }
    }

    /**
     * Same caching as the follow fields: Default (-1) until a worth request succeeds; worthTip
     * holds offCount for the info text.
     */
    private var worthListCount = Default
    private var worthTip = Default
    private fun updateWorthData() {
        GlobalScope.launch(Dispatchers.Main) {
            if (!hasLogined()) {
                val function = Function(Function.Menu.Worth)
                function.icon = R.drawable.app_center_function_worth_icon
                worthFunctionLiveData.value = function
            } else {
                val function = Function(Function.Menu.Worth)
                function.desc = if (worthListCount >= 0) worthListCount.toString() else 0.toString()
                function.icon = -1

                val protectionSevice = GoRouter.getInstance().getService(IPriceProtectionSevice::class.java)
                // As with follow, the service-present path posts only from a successful callback.
                if (protectionSevice != null) {
                    protectionSevice.requestWorthDefault(object : IPriceProtectionSevice.OnWorthDefaultListCallback {
                        override fun onWorthDefaultListGetDone(
                            allCount: Int,
                            offCount: Int,
                            error: Exception?
                        ) {
                            if (error == null) {
                                worthTip = offCount
                                worthListCount = allCount
                                val function = getWorthFunction()
                                if (function != null) {
                                    worthFunctionLiveData.postValue(function)
                                }
                            }
                        }
                    })
                } else {
                    worthFunctionLiveData.value = function
                }
            }
        }
    }

    /**
     * Example: count 5 with tip 2 gives desc "5" and info "2件可申请"; null while the count is still
     * negative.
     */
    private fun getWorthFunction() : Function? {
        if (worthListCount < 0) { return null }
        val worth = Function(Function.Menu.Worth)
        worth.desc = worthListCount.toString()
        worth.icon = -1
        if (worthTip > 0) {
            worth.info = String.format("%d件可申请", worthTip)
        }
        return worth
    }

    /**
     * Runs without a coroutine; everything it publishes goes through postValue from the callback,
     * and a non-null error publishes nothing.
     */
    fun sign() {
        val taskService = GoRouter.getInstance().getService(ITaskService::class.java)
        taskService?.attenDaily { point, attened, error ->
            if (error == null) {
                pointSignLiveData.postValue(true)
                // attened false triggers a point refresh with enableSign false, so the sign state
                // just posted stays true.
                if (!attened) { updatePointData(false) }
                if (point > 0 ) { signPointLiveData.postValue(point) }
            }
        }
    }

    /**
     * Looks up the service on every call, so the answer follows the current login; a missing
     * service counts as logged out.
     */
    private fun hasLogined() : Boolean {
        val userService = GoRouter.getInstance().getService(IUserService::class.java)
        return userService?.hasLogin() == true
    }

    /**
     * Default (-1) marks counts and login state not yet known; LOGINED and NotLogin are the two
     * states loadGrideFunction compares.
     */
    companion object {
        private const val Default = -1
        private const val LOGINED = 1
        private const val NotLogin = 0
    }
}

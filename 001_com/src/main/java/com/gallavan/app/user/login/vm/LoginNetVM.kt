/*
 * A login view model that turns login intents into a stream of UI states. Callers pass
 * ILoginIntent values to handleIntent, which puts them on a channel. A coroutine started in init
 * reads that channel and routes each intent to one-key token login, SMS code sending, SMS login,
 * or closing the one-key page. Both login paths end in parseSignResult. It stores the user with a
 * session cookie value, refreshes the point profile, and emits LoginSuccess or LoginFailed
 * followed by FinishLoading. check chooses between the one-key page and the SMS UI, and countDown
 * drives the resend timer with a flow that ticks once per second.
 */
package com.gallavan.app.user.login.vm

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.gallavan.app.enty.Task
import com.gallavan.app.user.login.bean.Position
import com.gallavan.app.user.login.provider.SMSProvider
import com.gallavan.app.user.login.provider.SignProvider
import com.gallavan.core.AppManager
import com.gallavan.core.ConfigManager
import com.gallavan.core.model.User
import com.gallavan.core.push.PushHelper
import com.gallavan.core.router.IOneKeyProvider
import com.gallavan.core.router.task.ITaskService
import com.gallavan.router.user.IUserService
import com.dalrarix.router.GoRouter
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class LoginNetVM() : ViewModel(){

    /**
     * Holds the current UI state, starting at INIT. A StateFlow drops a value equal to the current
     * one, so emitting the same state twice in a row reaches collectors only once.
     */
    private val _state = MutableStateFlow<ILoginUIState>(ILoginUIState.INIT)
    val loginUIState: StateFlow<ILoginUIState>
        get() = _state

    /**
     * A default Channel has no buffer, so each send suspends until the collector in init takes the
     * intent. Intents are therefore handled one at a time, in send order.
     */
    private val _intent = Channel<ILoginIntent>()
    /**
     * Values from receiveAsFlow are split among collectors, so each intent reaches only one
     * collector.
     */
    val loginIntent get() = _intent.receiveAsFlow()

    private val signProvider by lazy { SignProvider() }
    private val TAG = "LoginNetVM"
    private val mSMSProvider by lazy { SMSProvider() }

    init {
        //分发收到的意图
        viewModelScope.launch {
            // This loop runs until onCleared closes the channel or viewModelScope is cancelled.
            loginIntent.collect { intent ->
                when (intent) {
                    is ILoginIntent.LoginWithOneKeyToken -> loginWithOneKeyToken(intent.token)
                    is ILoginIntent.SendMsgCode -> sendSMSCode(intent.phoneNum)
                    is ILoginIntent.LoginWithSMS -> loginWithMSGCode(intent.phoneNum, intent.msgCode)
                    is ILoginIntent.ClickOneKeyReturn -> {
                        // The one-key page is quit only when the given context is an Activity.
                        if (intent.context is Activity) {
                            iOneKeyProvider?.quitLoginPage()
                        }
                    }
                    is ILoginIntent.ClickOneKeyOtherLogin -> {
                        iOneKeyProvider?.quitLoginPage()
                        sendUiState(copy = { ILoginUIState.PhoneMSGLoginUI })
                    }
                }
            }
        }
    }

    /**
     * Looked up once, on first use. A null value means no one-key provider is available, and check
     * then falls back to the SMS UI.
     */
    private val iOneKeyProvider:IOneKeyProvider?  by lazy {
        GoRouter.getInstance().getService(IOneKeyProvider::class.java)
    }

    /**
     * The lambda gets the current state as its receiver and returns the next one. Every caller
     * here ignores the receiver and returns a fixed state.
     */
    private fun sendUiState(copy: ILoginUIState.() -> ILoginUIState){
        _state.update { copy(_state.value) }
    }

    /**
     * 建议使用这个
     */
    fun handleIntent(intent: ILoginIntent){
        // The send happens in a launched coroutine because send suspends until the init collector
        // takes the intent.
        viewModelScope.launch { _intent.send(intent) }
    }

    fun check(activity: Activity,
              layoutRes: Int,
              oneKeyViewCallback: (View) -> Unit) {
        // When needHWHide is set, the one-key page is skipped entirely and only the SMS UI is
        // shown.
        if (ConfigManager.shared().needHWHide()){
            viewModelScope.launch {
                sendUiState(copy = { ILoginUIState.PhoneMSGLoginUI })
            }
            return
        }

        val state = _state.value
        // If the SMS UI is already showing, nothing happens, so calling check again does not
        // reopen the one-key page.
        if (state != ILoginUIState.PhoneMSGLoginUI){
            if (iOneKeyProvider == null){
                //此处，没有一键登录，直接走短信登录
                viewModelScope.launch {
                    sendUiState(copy = { ILoginUIState.PhoneMSGLoginUI })
                }
            }else{
                // The lambdas are, in order: the custom view hook, other login, the one-key tap
                // with its token, and the close button. Each one reports back by emitting a UI
                // state.
                iOneKeyProvider!!.createLoginPageOfNetError(activity,layoutRes,
                    { oneKeyViewCallback(it) },//自定义view
                    {
                        //去其他登录
                        viewModelScope.launch {
                            //停留在UI，关闭一键登录
                            sendUiState(copy = { ILoginUIState.OneKeyLoginUI })
                        }
                    },
                    {
                        //点击一键登录
                        viewModelScope.launch {
                            // TextUtils.isEmpty is true for both null and "", so the it!! below
                            // runs only on a non-empty token. An empty token closes the page and
                            // switches to SMS.
                            if (!TextUtils.isEmpty(it)){
                                //停留在UI，关闭一键登录
                                sendUiState(copy = { ILoginUIState.OneKeyLoginUI })
                                handleIntent(ILoginIntent.LoginWithOneKeyToken(it!!))
                            }else{
                                iOneKeyProvider!!.quitLoginPage()
                                sendUiState(copy = { ILoginUIState.PhoneMSGLoginUI })
                            }
                        }
                    },
                    { code ->
                        //点击叉叉取消登录
                        viewModelScope.launch {
                            sendUiState(copy = { ILoginUIState.CancelLoginUI })
                        }
                    }
                )
            }
        }
    }
    /**
     * Unlike SMS login, no Loading state is emitted here. The page is quit after the result is
     * parsed, whether login succeeded or failed.
     */
    internal fun loginWithOneKeyToken(token:String){

        signProvider.signByOneKey(token, object : SignProvider.CallBack {
            override fun onSignGetDone(
                result: SignProvider.Result?,
                position: Position?,
                e: Exception?
            ) {
                parseSignResult(result, e)
                //退出当前登录页
                iOneKeyProvider?.quitLoginPage()
            }
        })
    }

    internal fun loginWithMSGCode(phoneNum: String, msgCode: String) {
        // Loading is emitted from a launched coroutine, so it can arrive after signBySMS has
        // already started.
        viewModelScope.launch { sendUiState(copy = { ILoginUIState.Loading }) }
        signProvider.signBySMS(phoneNum,msgCode){result,position,e->
            parseSignResult(result, e)
        }
    }

    /**
     * On error it emits LoginFailed and then FinishLoading. The yield between them gives
     * collectors a chance to see the first state before the second replaces it.
     */
    private fun parseSignResult(result: SignProvider.Result?, e: Exception?){
        if (e != null){
            viewModelScope.launch {
                sendUiState(copy = { ILoginUIState.LoginFailed(e) })
                yield()
                sendUiState(copy = { ILoginUIState.FinishLoading })
            }
            return
        }

        var userResult = result!!.user
        if (result!!.appsLogin != null) {
            // When appsLogin is present, the user is built with toUser(4) instead of being taken
            // from result.user.
            userResult = result.toUser(4)
        }

        //保存cookie
        val cookiePersistor =
            SharedPrefsCookiePersistor(AppManager.shared().sharedContext())
        // Reads every persisted cookie. Each cookie whose name contains GWD_SESSION overwrites
        // auth, so if several match, the last one wins.
        val cookieList = cookiePersistor.loadAll()
        if (cookieList != null && !cookieList.isEmpty()) {
            for (cookie in cookieList) {
                if (cookie.name.contains("GWD_SESSION")) {
                    userResult.auth = cookie.value
                }
            }
        }

        val iUserService =
            GoRouter.getInstance().getService(IUserService::class.java)

        //保存
        iUserService?.saveUser(userResult)

        val iTaskService =
            GoRouter.getInstance().getService(ITaskService::class.java)
        // This request runs asynchronously, and its callback may arrive after LoginSuccess. On
        // success it copies profile.point into the stored user's grade, but only if someone is
        // logged in, and saves that user again.
        iTaskService?.requetPointProfile(false) {profile,e->
            if (e == null){
                iTaskService.setLastTimeDaka(profile.lastTime)
                if (iUserService != null && iUserService.hasLogin()){
                    val user = iUserService.sharedUser() as User
                    user.point.grade = profile.point
                    iUserService.saveUser(user)
                }
            }
        }

        PushHelper.updateUIDAlia()
        iTaskService?.updateEvent(Task.E.UserAccount,null,null,null)
        viewModelScope.launch {
            sendUiState(copy = { ILoginUIState.LoginSuccess })
            yield()
            sendUiState(copy = { ILoginUIState.FinishLoading })
        }
    }

    internal fun sendSMSCode(phoneNum: String){

        //开始发送验证码
        viewModelScope.launch {
            // Sending starts by emitting SMSCountDownState(false) and then LoginFailed(null), one
            // after the other, before the SMS request returns.
            sendUiState(copy = { ILoginUIState.SMSCountDownState(false) })
            yield()
            sendUiState(copy = { ILoginUIState.LoginFailed(null) })
        }

        mSMSProvider.getSMScode(phoneNum,"login") {result,e->
            if (e != null){
                //发送验证码失败，不进入倒计时
                sendUiState(copy = { ILoginUIState.SMSCountDownState(true) })
                return@getSMScode
            }
            //成功后就会倒计时
            countDown()
        }
    }

    /**
     * 验证码倒计时
     */
    private fun countDown(){
        viewModelScope.launch {
            flow{
                // Counting from 60 down to 0 gives 61 ticks, each after a one-second delay. The UI
                // sees 60, 59, … 0 over about 61 seconds.
                for(i in 60  downTo 0){
                    delay(1000L)
                    emit(i)
                }
            }.onStart {
                Log.d(TAG, "sendSMSCode: 开始倒计时")
                // Runs before the first tick, so the not-ready state is shown during the first
                // one-second delay.
                sendUiState(copy = { ILoginUIState.SMSCountDownState(false) })
            }.onCompletion {
                Log.d(TAG, "sendSMSCode: 倒计时结束")
                // onCompletion runs on normal end and also when the scope is cancelled, so the
                // ready state is emitted in both cases.
                sendUiState(copy = { ILoginUIState.SMSCountDownState(true) })
            }.catch {

            }.collect {
                sendUiState(copy = { ILoginUIState.SMSCountDown(it) })
                Log.d(TAG, "sendSMSCode: 倒计时：${it}s")
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Closing the channel ends the collect loop started in init.
        _intent.close()
    }
}

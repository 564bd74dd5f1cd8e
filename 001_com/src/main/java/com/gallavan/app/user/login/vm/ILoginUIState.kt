/*
 * Lists the states a login screen can be put in: loading shown or ended, initial, which login form
 * to show, the SMS countdown value and whether the code button is enabled, and cancel, success or
 * failure with an optional exception.
 */
package com.gallavan.app.user.login.vm

/**
 * Value-free states are single objects, while data classes carry values and compare equal when
 * their values match.
 */
sealed interface ILoginUIState {

    /**
     * 显示加载框
     */
    object Loading : ILoginUIState

    /**
     * 结束加载框
     */
    object FinishLoading : ILoginUIState

    /**
     * 取消登陆UI
     */
    object CancelLoginUI : ILoginUIState

    /**
     * 显示一键登陆
     */
    object OneKeyLoginUI : ILoginUIState

    /**
     * 显示手机号验证码登陆
     */
    object PhoneMSGLoginUI : ILoginUIState

    /**
     * 初始化
     */
    object INIT : ILoginUIState

    /**
     * 验证码倒计时
     */
    data class SMSCountDown(val count: Int) : ILoginUIState

    /**
     * 验证码是否可以点击
     */
    data class SMSCountDownState(val enable: Boolean) : ILoginUIState

    /**
     * 登陆失败
     */
    data class LoginFailed(val e: java.lang.Exception?) : ILoginUIState

    /**
     * 登陆成功
     */
    object LoginSuccess : ILoginUIState
}

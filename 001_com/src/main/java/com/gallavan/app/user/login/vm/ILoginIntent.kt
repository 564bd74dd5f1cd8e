/*
 * Lists the actions a login screen can send: leaving one-key login for another method, going back
 * from the one-key screen, requesting an SMS code, and logging in by one-key token or by phone
 * number plus SMS code. Because the interface is sealed, a when over it can be exhaustive.
 */
package com.gallavan.app.user.login.vm

import android.content.Context

sealed interface ILoginIntent {
    /**
     * 一键登陆其他方式登陆
     */
    object ClickOneKeyOtherLogin : ILoginIntent

    /**
     * 一键登陆界面点击返回按钮
     */
    data class ClickOneKeyReturn(val context: Context) : ILoginIntent

    /**
     * 给手机号登陆，发送短息
     */
    data class SendMsgCode(val phoneNum: String) : ILoginIntent

    /**
     * 一键登陆
     */
    data class LoginWithOneKeyToken(val token: String) : ILoginIntent

    /**
     * 手机号+短信码
     */
    data class LoginWithSMS(val phoneNum: String, val msgCode: String) : ILoginIntent
}

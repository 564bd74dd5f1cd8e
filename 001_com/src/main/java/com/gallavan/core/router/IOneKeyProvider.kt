/*
 * Router service that wraps one-key login. It builds an auth helper and shows either the
 * authorization page or the network-error page. It reports tokens, failures and clicks back
 * through lambdas.
 */
package com.gallavan.core.router

import android.app.Activity
import android.content.Context
import android.view.View

import com.dalrarix.router.interfaces.IService

/**
 * The helper and its listener are typed Any?, so callers must cast them to their concrete types.
 */
interface IOneKeyProvider : IService {

    /**
     * 创建一键登录的登录 Helper
     */
    fun creatPhoneNumberAuthHelper(context: Context, tokenResultListener: Any?): Any?

    /**
     * 创建一键登录页面以显示无网络错误
     */
    fun createLoginPageOfNetError(
        activity: Activity,
        layoutRes: Int,
        onViewCreate: (view: View) -> Unit,
        onPageShow: () -> Unit,
        onTokenSuccess: ((token: String?) -> Unit),
        onCancel: ((boolean: Boolean) -> Unit)
    )

    /**
     * 执行回调事件
     */
    fun finishOneKeyAuth(activity: Activity)

    /**
     * 关闭授权页面
     */
    fun quitLoginPage()
    /**
     * Overload of quitLoginPage that also takes a changedOther flag.
     */
    fun quitLoginPage(changedOther: Boolean)

    /**
     * 拉起授权页面登录方法
     */
    fun showOneKeyLoginPage(
        activity: Activity,
        tokenCallback: (token: String?) -> Unit,
        tokenFailedCallback: (resultCode: Int) -> Unit,
        onClickPwdLogin: () -> Unit,
        onClickItemAuthSMS: () -> Unit,
        onClickPrivacyActivity: () -> Unit,
        onClickLoginAuth: (Int) -> Unit,
        onPrivacyTipCreate: (view: View) -> Unit,
        onClickQuitLogin: () -> Unit
    )

    /**
     * 点击返回
     */
    fun clickBack(activity: Activity)

}

/*
 * Declares the developer-mode contract that is registered with GoRouter as an IService and looked
 * up through DeveloperRouterManager. Callers read switches such as Charles, the ZL network, forced
 * clipboard text and a forced Huawei channel, as well as the IP config and the detail page's
 * system UI type. They can also push log lines tagged with a LogLevel code and obtain or toggle a
 * corner debug view. How each switch is stored or turned on is up to the implementation.
 */
package com.gallavan.core.router.developer

import android.app.Activity
import android.content.Context
import android.view.View

import com.dalrarix.router.interfaces.IService

interface IDeveloperService : IService {
    /**
     * 日志级别
     */
    interface LogLevel {
        /**
         * LogLevel holds only Int constants, not an enum, so addLog takes a plain Int and any
         * other number can be passed as well.
         */
        companion object {
            /**
             * 默认
             */
            const val DEFAULT = 0

            /**
             * 异常错误
             */
            const val ERROR = 1
        }
    }

    /**
     * 是否打开开发者模式
     */
    val isOpenDeveloper: Boolean

    /**
     * 开启开发者状态
     */
    fun openDeveloperState()

    /**
     * 是否开启Charles
     */
    val isOpenCharles: Boolean

    /**
     * 是否开启ZL网络
     */
    val isOpenZLNet: Boolean

    /**
     * 获取 IP配置
     */
    val ipConfig: String

    /**
     * 添加日志
     *
     * @param logLevel 日志级别，见 [LogLevel]
     */
    fun addLog(logLevel: Int, tag: String, msg: String)

    /**
     * 获取右下角的调试view
     */
    fun getDebugRightBottomView(context: Context?): View

    /**
     * 开启强制剪贴板文本
     */
    fun openForceClipboardText()

    /**
     * 是否开启强制剪贴板文本
     */
    val isForceClipboardText: Boolean

    /**
     * 是否强制华为渠道
     */
    val isForceHuaweiChannel: Boolean

    /**
     * 设置调试视图的显示状态
     *
     * @param view 视图
     * @param show 是否显示
     */
    fun debugViewState(activity: Activity?, view: View?, show: Boolean)

    /**
     * 明细页系统UI样式类型
     */
    val revealedDetailSystemUIType: Int
}

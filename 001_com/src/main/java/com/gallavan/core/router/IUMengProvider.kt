/*
 * Router service over UMeng analytics. It covers initialization and privacy consent, event
 * tracking, and page and foreground timing. It also checks the process, returns test device info
 * and delivers an id through a callback.
 */
package com.gallavan.core.router

import android.app.Activity
import android.app.Application
import android.content.Context

import com.dalrarix.router.interfaces.IService

import java.util.ArrayList

interface IUMengProvider : IService {

    /**
     * 预初始化
     */
    fun preInit(context: Context)

    /**
     * 初始化友盟
     */
    fun initUMeng(context: Context)

    /**
     * 提交隐私协议返回结果
     */
    fun submitPolicyGrantResult(context: Context, agree: Boolean)

    /**
     * 埋点
     */
    fun onEvent(context: Context, code: String, params: Map<String, String>)
    /**
     * Same event, without parameters.
     */
    fun onEvent(context: Context, code: String)
    /**
     * Variant whose map values may be of any type, not only strings.
     */
    fun onEventObject(context: Context, code: String, map: Map<String, Any>)

    /**
     * 打开主页面
     */
    fun onAppStart(context: Context)

    /**
     * 非UI页面统计
     */
    fun onPageStart(tag: String)
    /**
     * Counterpart of onPageStart for the same tag.
     */
    fun onPageEnd(tag: String)

    /**
     * 前后台
     */
    fun onResume(activity: Activity)
    /**
     * Counterpart of onResume for the same Activity.
     */
    fun onPause(activity: Activity)


    /**
     * 是否主进程
     */
    fun isMainProgress(application: Application):Boolean

    /**
     * 测试设备信息
     */
    fun testDeviceInfo(context: Context): ArrayList<String>

    /**
     * 获取 UMeng OAID 或者Device_ID
     */
    fun getOaidOrDeviceId(context: Context, callback: (oaidOrDeviceId: String) -> Unit)

}

/*
 * Router service for login entry points: it reports quick-login success, records the source
 * Activity and opens login pages from search or detail.
 */
package com.gallavan.core.router

import android.app.Activity

import com.dalrarix.router.interfaces.IService

interface ILoginProvider : IService {

    enum class PageTag{
        FROM_SEARCH_RESULT_PAGE_TAG,
        FROM_DETAIL_PAGE_TAG,
    }

    companion object {
        /**
         * Request code 1 for the login-with-network flow.
         */
        const val REQUEST_CODE_OF_LOGIN_WITH_NET = 0x01
    }

    /**
     * 快速登录成功（是否走过绑定召回弹窗流程）
     */
    fun login(success: Boolean)

    /**
     * 设置跳转过来的页面
     */
    fun setFromActivity(activity: Activity)

    /**
     * 搜索端非网络错误引导登录
     */
    fun startLoginOfNetPageOfSearch(activity: Activity, from: String, word: String)

    /**
     * 详情页面引导登录
     */
    fun startLoginOfNetPageOfDetail(activity: Activity, from: String)

}

/*
 * Gives developer-mode callers one entry point: it opens the developer route through GoRouter and
 * asks the router for IDeveloperService on every access, which may yield null.
 */
package com.gallavan.core.router.developer

import com.dalrarix.router.GoRouter

object DeveloperRouterManager {
    /**
     * 前往【开发者模式】主页面
     */
    fun openDeveloperActivity() {
        GoRouter.getInstance().build("/developer/ui")
            .greenChannel()
            .go()
    }

    /**
     * 获取【开发者模式】相关的服务接口
     */
    val developerService: IDeveloperService?
        get() = GoRouter.getInstance().getService(IDeveloperService::class.java)
}

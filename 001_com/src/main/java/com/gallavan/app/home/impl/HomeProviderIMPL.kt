/*
 * Turns IHomeProvider calls into LiveEventBus posts under fixed keys: a position to scroll to and
 * a flag to show the bottom login task.
 */
package com.gallavan.app.home.impl

import com.gallavan.core.router.IHomeProvider
import com.jeremyliao.liveeventbus.LiveEventBus

class HomeProviderIMPL : IHomeProvider {
    override fun init() {

    }

    override fun zdmScrollTopPosition(position: Int?) {
        // A null position posts nothing.
        position?.apply {
            LiveEventBus.get<Int>("com.gallavan.core.eventbus.EventCode:Home:ZDM_SCROLL_TO_POSITION").post(this)
        }
    }

    override fun showBottomTaskLogin(show: Boolean) {
        LiveEventBus.get<Boolean>("com.gallavan.core.eventbus.EventCode:Home:SHOW_BOTTOM_LOGIN_TASK_KEY").post(show)
    }

}

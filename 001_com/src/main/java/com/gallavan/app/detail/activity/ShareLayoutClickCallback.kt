/*
 * Acts on the share guide overlay. Both a tap on the highlighted spot and a tap on the blank area
 * mark the ShareDp task as running.
 */
package com.gallavan.app.detail.activity

import com.gallavan.app.enty.Task
import com.gallavan.core.router.task.ITaskService
import com.gallavan.core.ui.BaseActivity

class ShareLayoutClickCallback (private val taskService:ITaskService,private val activity:ProductDetailBaseActivity<*>):
    BaseActivity.GuideCallback {
    override fun onClickClipPosition() {
        taskService.putRunningTask(Task.E.ShareDp.tag)
        // The menu is dismissed before the share click is handled.
        activity.mGWDMenu.dismiss()
        activity.onShareButtonClick()
    }
    override fun onClickClipBlank() {
        taskService.putRunningTask(Task.E.ShareDp.tag)
    }
}

/*
 * Relays NotifySettingDialog actions to the owning detail activity: paging the follow log,
 * starting the bind-WX QR flow, submitting settings through updateFollow, opening the note dialog
 * and pushing an event.
 */
package com.gallavan.app.detail.activity

import com.gallavan.app.detail.activity.view.NotifySettingDialog
import com.gallavan.app.enty.Notify
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.router.user.IUserService
import com.dalrarix.router.GoRouter

class NotifySettingCallback(val activity: FollowProductDetailActivity) :
    NotifySettingDialog.Callback {
    override fun onLoadMoreListener() {
        activity.followProduct?.let { track ->
            activity.productViewModel?.loadMoreFollowLog(track)
        }
    }

    override fun onClickBindWX() {
        // The user service is looked up through GoRouter on each tap; if no IUserService comes
        // back, the tap does nothing.
        val userService = GoRouter.getInstance().getService<IUserService>(IUserService::class.java)

        if (userService is IUserService) {
            userService.intoBindWxQr(activity, null)
        }
    }

    override fun onClickSubmit(notify: Notify) {
        activity.updateFollow(notify, null)
    }

    override fun onClickRemarkEdit(notify: Notify?) {
        activity.notifyNoteDialog.show(notify)
    }

    override fun onClickOpenLongTimeNotify(isOpen: Boolean) {
        // Only switching the long-time notify on pushes an event; switching it off records
        // nothing.
        if (isOpen) {
            UMengCodePush.pushEvent(activity, Event.COLLECT_DETAIL_OPEN_LONG_TIME_NOTIFY)
        }
    }
}

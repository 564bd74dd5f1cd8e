/*
 * Handles follow-guide taps: a tap on the clip opens follow and then dismisses the popup, while a
 * blank tap only dismisses it.
 */
package com.gallavan.app.detail.activity

import com.gallavan.core.ui.GWDBaseActivity

class FollowGuideCallback(private val activity: ProductDetailBaseActivity<*>) : GWDBaseActivity.GuideCallback {
    override fun onClickClipPosition() {
        activity.onClickIntoFollow()
        activity.mFollowPopupView.dismiss()
    }

    override fun onClickClipBlank() {
        activity.mFollowPopupView.dismiss()
    }

}

/*
 * Base for banner-style permission prompts that attach themselves to an activity's decor view.
 * show adds the view below the status bar and slides it down from above. dismiss slides it back up
 * and removes it once the animation ends. The isShowing flag guards both calls, so repeated calls
 * do nothing.
 */
package com.gallavan.core.view.permission

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.chengfenmiao.common.util.StatusBarUtil
import com.wg.module_core.R

abstract class PermissionDialog @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IPermissionDialog {

    private var isShowing = false
    /**
     * Built from the subclass's tag(), so each subclass gets its own view tag for the decor view
     * lookup in show.
     */
    private val TAG = "com.bjg.base.widget.permission.PermissionDialog:${tag()}"
    private val duration = 200L


    fun isShowing(): Boolean {
        return isShowing
    }

    override fun show(activity: Activity) {
        if (isShowing) return
        // If the decor view is not a FrameLayout, show returns before setting isShowing, so
        // nothing is attached.
        val decorView = activity.window.decorView as? FrameLayout ?: return
        isShowing = true
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Top margin is the status bar height plus the qb_px_20 dimension, so the banner sits just
        // under the status bar.
        val padding =
            StatusBarUtil.getStatusBarHeight(activity) + resources.getDimensionPixelSize(R.dimen.qb_px_20)
        params.topMargin = padding
        // Removing any view with the same tag, even from another instance, keeps at most one
        // dialog per subclass tag on the decor view.
        val view = decorView.findViewWithTag<View>(TAG)
        if (view != null) {
            decorView.removeView(view)
        }
        this.tag = TAG
        decorView.addView(this, params)

        // The view starts one full own height above its place (-1 relative to self) and slides to
        // 0 over 200 ms.
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
            0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f
        )
        animation.duration = duration
        startAnimation(animation)
    }

    override fun dismiss() {
        if (!isShowing) return
        // isShowing is cleared before the animation, while the view stays attached until the
        // animation ends.
        isShowing = false
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
            0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f
        )
        animation.duration = duration
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            // Removal waits for the slide-up to finish so it stays visible. If the view has no
            // ViewGroup parent by then, nothing is removed.
            override fun onAnimationEnd(animation: Animation?) {
                val parent = parent as? ViewGroup ?: return
                parent.removeView(this@PermissionDialog)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

        })
        startAnimation(animation)
    }

    abstract fun tag(): String
}

/*
 * Shows a full-screen overlay on an activity's decor view, fading in a background and sliding a
 * bottom panel up, then reverses both on hide and detaches itself. show() sets isShowing and the
 * view tag; hide() does nothing unless isShowing is true, and removes the view only after the
 * slide-out finishes. Tapping the background or close icon calls hide().
 */
package com.gallavan.app.mine.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.gallavan.app.R
import com.gallavan.app.databinding.DialogMsgReportBinding

class MsgReportDialog: ConstraintLayout {
    /**
     * Set as this view's tag in show(), so a previously attached instance can be found in the
     * decor view by this value.
     */
    private val TAG = "com.gallavan.app.mine.widget:MsgReportDialog"
    private val duration = 300L
    private val viewBinding: DialogMsgReportBinding
    var isShowing = false

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.dialog_msg_report, this)
        viewBinding =  DialogMsgReportBinding.bind(this)
        // An empty listener makes the root clickable, so touches on the overlay are consumed
        // instead of reaching the activity's views underneath.
        setOnClickListener { }

        // Taps on the panel are consumed here, so they do not fall through to an overlapping view
        // behind it, such as the background that calls hide().
        viewBinding.bottomLayout.setOnClickListener { }
        viewBinding.viewBackground.setOnClickListener { hide() }
        viewBinding.ivClose.setOnClickListener { hide() }

    }


    /**
     * 显示弹框
     */
    fun show(activity: Activity) {
        (activity.window.decorView as? FrameLayout)?.also { rootLayout ->
            val flag = rootLayout.findViewWithTag<View>(TAG)
            // Removes any view already carrying TAG, so repeated show() calls leave one overlay
            // attached.
            if (flag != null) {
                rootLayout.removeView(flag)
            }
            tag = TAG
            isShowing = true
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            rootLayout.addView(this, params)

            val alphaAnimation = AlphaAnimation(0f, 1f)
            alphaAnimation.duration = duration
            viewBinding.viewBackground.startAnimation(alphaAnimation)

            // Y moves from 1f of the panel's own height (fully below its slot) to 0f, its resting
            // position, over 300 ms.
            val translateAnimation = TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f)
            translateAnimation.duration = duration
            viewBinding.bottomLayout.startAnimation(translateAnimation)

        }
    }

    /**
     * 隐藏弹框
     */
    fun hide() {
        // Makes a second hide() call, such as tapping the background and then close, a no-op while
        // the exit animation runs.
        if (isShowing == false){
            return
        }
        isShowing = false
        val alphaAnimation = AlphaAnimation(1f, 0f)
        alphaAnimation.duration = duration
        viewBinding.viewBackground.startAnimation(alphaAnimation)

        val translateAnimation = TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f)
        translateAnimation.duration = duration
        translateAnimation.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation?) {

            }

            // The view is detached only when the slide-out ends, so the 300 ms exit stays visible;
            // the background fade has the same duration.
            override fun onAnimationEnd(animation: Animation?) {
                val parent = this@MsgReportDialog.parent
                (parent as? ViewGroup)?.also { it.removeView(this@MsgReportDialog) }
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

        })
        viewBinding.bottomLayout.startAnimation(translateAnimation)
    }


}

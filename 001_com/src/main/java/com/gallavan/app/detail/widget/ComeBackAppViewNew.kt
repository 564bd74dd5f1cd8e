/*
 * Shows a floating view on the current activity's decor view when a URL matches a jump rule
 * flagged for one of two apps and that app is installed; the user can drag it up and down and tap
 * it. show(activity, url) sorts the URL through isState, checks the app is installed, styles the
 * view, then attaches it; otherwise it calls dismiss, which removes the view from its parent. A
 * touch listener sends drag moves to offset, which rewrites the shared frameLayoutParams top
 * margin. Short taps go to the callback with the url that isState stored last.
 */
package com.gallavan.app.detail.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailComeBackAppsLayoutBinding
import com.gallavan.core.AppManager
import com.gallavan.core.AppPackageUtil
import com.gallavan.core.model.JumpTypeManager
import com.gallavan.core.util.LayoutUtils
import java.util.regex.Pattern
import kotlin.math.abs

class ComeBackAppViewNew : ConstraintLayout {
    companion object {
        private const val TAG = "ComeBackAppViewNew"
    }

    private lateinit var viewBinding: DetailComeBackAppsLayoutBinding
    var callback: Callback? = null
    private var lastX = 0f
    private var lastY = 0f
    /**
     * The down position and time are the baseline for telling a tap from a drag when the finger
     * lifts.
     */
    private var downX = 0f
    private var downY = 0f
    private var downTime = 0L
    /**
     * isState overwrites this on every call, even for null or unmatched input, and a tap passes it
     * to the callback.
     */
    private var url: String? = null
    private var state = State.NONE
    /**
     * One params object serves the first attach and every drag, so the margin set in show is the
     * start that offset later overwrites.
     */
    private val frameLayoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
    )
    var isShow = false
        private set

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.detail_come_back_apps_layout, this)
        viewBinding = DetailComeBackAppsLayoutBinding.bind(this)
        // Raw screen coordinates do not change as the view itself moves. Returning true consumes
        // every event, so the view keeps getting the whole gesture; a null event reads as 0.
        val listener = View.OnTouchListener { v, event ->
            val moveX = event?.rawX ?: 0f
            val moveY = event?.rawY ?: 0f
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    downTime = System.currentTimeMillis()
                    lastX = moveX
                    lastY = moveY
                    downX = moveX
                    downY = moveY
                }
                MotionEvent.ACTION_MOVE -> {
                    // Only the vertical position follows the finger, and X is recorded without
                    // being applied.
                    offset(moveY)
                    lastX = moveX
                    lastY = moveY
                }
                MotionEvent.ACTION_UP -> {
                    // A short tap without noticeable movement counts as a click
                    if (abs(moveX - downX) < 20f && abs(moveY - downY) < 20f && (System.currentTimeMillis() - downTime < 500L)) {
                        // Both axes must move less than 20 px and the press must last under 500
                        // ms; for example, 15 px in 300 ms fires, but 25 px or 600 ms does not.
                        callback?.onClickComeBack(url)
                    }
                }
            }
            true
        }
        setOnTouchListener(listener)
    }

    /**
     * Clamps the finger's raw Y to a band from the status bar height plus qb_px_44 down to the
     * screen height minus the navigation bar and qb_px_44. Inside the band it subtracts qb_px_18,
     * so the view's top sits that far above the finger. With a band of 200 to 1800: y 100 gives
     * 200, y 1900 gives 1800, and y 1000 gives 1000 minus qb_px_18.
     */
    private fun offset(y: Float) {
        val activity = AppManager.shared().topActivity
        val minY = LayoutUtils.statusBarHeight(context) + resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_44)
        val maxY = LayoutUtils.screenHeight(context) - StatusBarUtil.getNavigationBarHeight(activity) - resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_44)
        val number: Number = if (y <= minY) {
            minY
        } else if (y >= maxY) {
            maxY
        } else {
            y - resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_18)
        }
        frameLayoutParams.topMargin = number.toInt()
        // Reassigning layoutParams requests a new layout with the updated margin.
        layoutParams = frameLayoutParams
    }

    /**
     * Tests each rule's regex with find(), so a match anywhere in the URL counts; rules with an
     * empty regex are skipped. Among matching rules, the last one whose openWithJDSdk or
     * openWithTaoBaoSdk is true decides the result. An empty URL or an empty rule list gives NONE.
     */
    private fun isState(url: String?): State {
        var state = State.NONE
        this.url = url
        if (url.isNullOrEmpty()) {
            return state
        }
        val toRegexs = JumpTypeManager.shared().toRegexs()
        if (toRegexs == null || toRegexs.isEmpty()) {
            return state
        }
        toRegexs.forEach {
            if (!it.regex.isNullOrEmpty()) {
                val pattern = Pattern.compile(it.regex)
                val matches = pattern.matcher(url).find()
                if (matches) {
                    if (it.openWithJDSdk()) {
                        state = State.JINGDONG
                    } else if (it.openWithTaoBaoSdk()) {
                        state = State.TAOBAO
                    }
                }
            }
        }
        return state
    }

    fun show(activity: Activity, url: String?) {
        val state = isState(url)
        // Removing any attached instance here keeps a stale button from staying on screen for a
        // URL that needs none.
        if (state == State.NONE) {
            dismiss()
            return
        }
        var hasApp = false
        when (state) {
            State.JINGDONG -> hasApp = AppPackageUtil.getInstance().hasApp(AppPackageUtil.App.JD)
            State.TAOBAO -> hasApp = AppPackageUtil.getInstance().hasApp(AppPackageUtil.App.TaoBao)
            else -> {
                hasApp = false
            }
        }
        if (!hasApp) {
            dismiss()
            return
        }
        // Each branch sets the title text and backgrounds before attaching, so the view appears
        // already styled.
        when (state) {
            State.JINGDONG -> {
                viewBinding.title.setText("返回京东")
                viewBinding.root.setBackgroundResource(R.mipmap.detail_come_back_jd_icon)
                viewBinding.title.setBackgroundColor(Color.TRANSPARENT)
                show(activity)
            }
            State.TAOBAO -> {
                viewBinding.title.setText("返回淘宝")
                viewBinding.root.setBackgroundResource(R.drawable.come_back_shadow_background)
                viewBinding.title.setBackgroundResource(R.drawable.come_back_taobao_background)
                show(activity)
            }
            else -> {
                dismiss()
            }
        }
    }

    private fun show(activity: Activity) {
        // The decor view must be a FrameLayout, or the cast throws a ClassCastException.
        val rootView = activity.window.decorView as FrameLayout
        // Each show restarts at 70% of screen height; a 2000 px screen gives a top margin of 1400.
        frameLayoutParams.topMargin = (LayoutUtils.screenHeight(activity) * 0.7f).toInt()
        frameLayoutParams.gravity = Gravity.TOP
        // Removing any view tagged TAG in this window, this one included, leaves at most one such
        // view and keeps addView from receiving a view that already has a parent.
        rootView.findViewWithTag<View>(TAG)?.let {
            rootView.removeView(it)
        }
        tag = TAG
        rootView.addView(this, frameLayoutParams)
        isShow = true
    }

    fun dismiss() {
        // isShow is reset only when the view was attached, so calling dismiss twice does nothing
        // the second time.
        if (this.parent != null) {
            (this.parent as? ViewGroup)?.removeView(this)
            isShow = false
        }
    }

    interface Callback {
        fun onClickComeBack(url: String?)
    }

    private enum class State {
        NONE, TAOBAO, JINGDONG
    }
}

/*
 * Provides a bottom-sheet picker for the dark mode that is added over an activity's decor view
 * rather than shown as a platform dialog. show attaches it full-screen, replacing any earlier
 * instance found by its tag, fades the background in and slides the bottom panel up. hide reverses
 * both animations and detaches the view when the slide ends. ModeAdapter shows a header row plus
 * three options. Tapping an option hides the sheet and passes the option's index to callback,
 * using the same 0/1/2 codes as AppSettingViewModel.toggleDarkMode. isShowing stops repeated hides
 * and taps during the exit animation.
 */
package com.gallavan.app.mine.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gallavan.app.R
import com.gallavan.app.databinding.AdapterItemDarkModeChangedBinding
import com.gallavan.app.databinding.DialogDarkModeChangedBinding
import com.gallavan.core.util.LayoutUtils
import com.gallavan.core.view.GWDTextView

import java.lang.ref.WeakReference

class DarkModeChangedDialog @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Used as the view tag, so show can find and remove a previous instance in the decor view.
     */
    private val TAG = "com.gallavan.app.mine.widget:DarkModeChangedDialog"

    /**
     * Length in milliseconds of every show and hide animation.
     */
    private val duration = 500L

    private val viewBinding by lazy {
        DialogDarkModeChangedBinding.bind(this)
    }

    private val adapter by lazy {
        ModeAdapter(this)
    }

    var callback: Callback? = null

    /**
     * Set by show when the view is attached and cleared at the start of hide, so it turns false
     * before the exit animation finishes.
     */
    var isShowing = false

    init {
        inflate(context, R.layout.dialog_dark_mode_changed, this)
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        viewBinding.recyclerView.adapter = adapter

        // The empty listeners consume taps on the root and the panel, so they neither reach the
        // activity nor close the sheet. Only the background and the cancel button hide it.
        setOnClickListener { }
        viewBinding.bottomLayout.setOnClickListener { }
        viewBinding.viewBackground.setOnClickListener { hide() }

        viewBinding.tvCancel.setOnClickListener { hide() }
    }

    fun show(activity: Activity) {
        val decorView = activity.window.decorView
        // Only a FrameLayout decor view is used; otherwise show does nothing and isShowing stays
        // false.
        val layerView = if (decorView is FrameLayout) decorView else null
        layerView?.let {
            layerView.findViewWithTag<View>(TAG)?.let {
                layerView.removeView(it)
            }

            this.tag = TAG
            isShowing = true
            layerView.addView(this, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

            val background = AlphaAnimation(0f, 1f)
            background.duration = duration
            viewBinding.viewBackground.startAnimation(background)

            // Slides the panel up from one panel-height below its resting place (RELATIVE_TO_SELF
            // 1f) to 0, with no horizontal movement.
            val translate = TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f
            )
            translate.duration = duration
            viewBinding.bottomLayout.startAnimation(translate)
        }
    }

    fun hide() {
        // Makes a second hide, such as a background tap during the exit animation, do nothing.
        if (isShowing == false) return
        isShowing = false

        val background = AlphaAnimation(1f, 0f)
        background.duration = duration
        viewBinding.viewBackground.startAnimation(background)

        val translate = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0f,
            Animation.RELATIVE_TO_PARENT, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f
        )
        translate.duration = duration
        translate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(p0: Animation?) {
            }

            // The view is detached only after the slide finishes, so the exit animation stays
            // visible. The background fade is not awaited, but it has the same duration.
            override fun onAnimationEnd(p0: Animation?) {
                val parent = this@DarkModeChangedDialog.parent
                val viewGroup = if (parent is ViewGroup) parent else null
                viewGroup?.let {
                    viewGroup.removeView(this@DarkModeChangedDialog)
                }
            }

            override fun onAnimationStart(p0: Animation?) {

            }
        })
        viewBinding.bottomLayout.startAnimation(translate)
    }

    /**
     * Holds the dialog through a WeakReference. Row 0 is a header, and rows 1 to 3 map to list
     * indices 0 to 2.
     */
    private class ModeAdapter(dialog: DarkModeChangedDialog) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val weakReference = WeakReference(dialog)

        /**
         * The index order is the mode code passed to the callback: 0 follows the system, 1 is dark
         * and 2 is light.
         */
        private val list = arrayListOf("跟随系统", "暗色模式", "亮色模式")

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // View type 2 is an option row. Any other type builds the header in code: a centred
            // grey label with a divider pinned to its bottom, and a height taken from a dimension
            // resource.
            return if (viewType == 2) {
                val weakVm = weakReference.get()!!
                ItemViewHolder(weakVm, this, LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_dark_mode_changed, parent, false))
            } else {
                val titleView = ConstraintLayout(parent.context).also {
                    it.layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT, parent.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_46)
                    )

                    it.addView(GWDTextView(parent.context).apply {
                        setTextSize(
                            TypedValue.COMPLEX_UNIT_PX, parent.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_13).toFloat()
                        )
                        setTextColor(Color.parseColor("#FF999999"))
                        text = "切换"
                    }, ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
                    ).also {
                        it.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        it.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        it.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        it.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    })

                    it.addView(View(parent.context).apply {
                        setBackgroundColor(LayoutUtils.color(parent.context, com.wg.module_core.R.color.divider_background_color))
                    }, ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT, parent.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_0p5)
                    ).also {
                        it.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    })
                }
                HeaderViewHolder(titleView)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ItemViewHolder) {
                // Skips the header, so adapter position 3 binds list index 2, the light mode, and
                // a tap on it reports type 2.
                holder.bindView(position - 1)
            }
        }

        override fun getItemCount(): Int {
            // One extra row for the header gives 4 rows.
            return list.size + 1
        }

        override fun getItemViewType(position: Int): Int {
            // Position 0 is the header (type 1); every other position is an option (type 2).
            return if (position == 0) 1 else 2
        }

        private class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        /**
         * Holds both the dialog and the adapter weakly; bindView does nothing if either has been
         * collected.
         */
        private class ItemViewHolder(dialog: DarkModeChangedDialog, adapter: ModeAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val weakDialog = WeakReference(dialog)

            private val weakAdapter = WeakReference(adapter)

            private val viewBinding = AdapterItemDarkModeChangedBinding.bind(itemView)

            fun bindView(position: Int) {
                weakDialog.get()?.let { dialog ->
                    weakAdapter.get()?.let { adapter ->
                        viewBinding.tvTitle.text = adapter.list[position]
                        // The divider is hidden only under the last option.
                        viewBinding.viewLine.visibility = if (position == adapter.list.size - 1) View.GONE else View.VISIBLE

                        viewBinding.root.setOnClickListener {
                            // Taps are ignored while the sheet is already closing. hide runs
                            // before the callback, so the sheet starts closing whatever the
                            // callback does.
                            if (dialog.isShowing == false) return@setOnClickListener
                            dialog.hide()
                            dialog.callback?.onClickDarkModeType(position)
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives the chosen option index, which matches the mode parameter of
     * AppSettingViewModel.toggleDarkMode.
     */
    interface Callback {
        /**
         * 0：跟随系统；1：暗色模式；2：亮色模式
         */
        fun onClickDarkModeType(type: Int)
    }
}

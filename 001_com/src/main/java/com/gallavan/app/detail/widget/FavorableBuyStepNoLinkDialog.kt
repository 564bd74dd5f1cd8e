/*
 * An overlay dialog that inflates its layout into itself and is attached straight into an
 * activity's decor view rather than its own window. show first removes any view already carrying
 * TAG, then adds this one full screen, so a repeated show replaces the earlier one. dismiss
 * detaches the view from whatever parent holds it. Both the submit button and the close icon
 * dismiss it.
 */
package com.gallavan.app.detail.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailFavorableBuyStepNolinkDialogBinding

class FavorableBuyStepNoLinkDialog : ConstraintLayout {

    private val TAG = "com.gallavan.app.detail.widget:FavorableBuyStepNoLinkDialog"

    /**
     * Binding is lazy, so it must not be touched before the inflate in the constructor has added
     * the layout's children.
     */
    private val viewbinding: DetailFavorableBuyStepNolinkDialogBinding by lazy {
        DetailFavorableBuyStepNolinkDialogBinding.bind(this)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        inflate(context, R.layout.detail_favorable_buy_step_nolink_dialog, this)

        // An empty listener consumes taps so they do not reach views beneath the overlay.
        setOnClickListener {  }

        viewbinding.tvSubmit.setOnClickListener { dismiss() }
        viewbinding.ivClose.setOnClickListener { dismiss() }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)

    fun show(activity: Activity) {
        val decorView = activity.window.decorView
        // If the decor view is not a FrameLayout, show does nothing.
        val container = if (decorView is FrameLayout) decorView else null

        container?.run {
            // Also matches this same view if it is already shown, so it is removed and then
            // re-added.
            findViewWithTag<View>(TAG)?.let {
                container.removeView(it)
            }

            this@FavorableBuyStepNoLinkDialog.tag = TAG
            addView(this@FavorableBuyStepNoLinkDialog, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
    }

    fun dismiss() {
        val parentView = parent
        val viewGroup = if (parentView is ViewGroup) parentView else null
        // Does nothing when the view is not attached.
        viewGroup?.removeView(this)
    }
}

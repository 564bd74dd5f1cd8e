/*
 * Bottom-anchored dialog that offers a recent screenshot thumbnail and two other actions, and
 * forwards each tap to a Callback. show() resolves the given media URI to a file path and stores
 * it in lastScreenPath. It then fills two labels with the site name and, when an image is given,
 * shows the thumbnail for five seconds through a Main-dispatcher coroutine kept in jobOfShrinkage.
 * Tapping the thumbnail cancels that job, hides it and passes the stored path to
 * onClickScreenShot. dismiss() and cancel() also cancel the job.
 */
package com.gallavan.app.detail.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailDialogRevealedAddPictureBinding
import com.gallavan.core.util.ImageExt
import com.gallavan.core.util.images.ImageUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RevealedAddPictureDialog(context: Context): Dialog(context, R.style.BottomDialog) {
    private lateinit var viewBinding: DetailDialogRevealedAddPictureBinding
    /**
     * Resolved file path from the most recent show() call, read later by the thumbnail click
     * handler.
     */
    private var lastScreenPath: String ?= null
    var _callback: Callback ?= null
    /**
     * Pending auto-hide of the thumbnail. It is replaced on each show() that has an image, and
     * cancelled on a thumbnail tap, on dismiss() and on cancel().
     */
    private var jobOfShrinkage: Job?= null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding  = DetailDialogRevealedAddPictureBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        window?.let { window ->
            window.setGravity(Gravity.BOTTOM)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            // ownerActivity is null unless one was set, in which case isFullScreen returns false
            // and the flag is left off.
            if (isFullScreen(this.ownerActivity)) {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            }
        }
        viewBinding.blankView.setOnClickListener {
            this.dismiss()
        }

        viewBinding.shrinkageLayout.setOnClickListener {
            // Stops the pending auto-hide, because the thumbnail is hidden right here.
            jobOfShrinkage?.cancel()
            viewBinding.shrinkageLayout.visibility = View.GONE
            this._callback?.onClickScreenShot(lastScreenPath!!)
        }

        viewBinding.pictureLayout.setOnClickListener {
            _callback?.onClickAddPicture()
        }

        viewBinding.bottomSubmit.setOnClickListener {
            _callback?.onClickGoDetailScreenShot()
        }

        viewBinding.ivDialogClose.setOnClickListener {
            this.dismiss()
        }
    }

    private fun isFullScreen(activity: Activity?): Boolean {
        if (activity == null) return false
        val lp: WindowManager.LayoutParams = activity.window.attributes
        // Bit test on the window flags: true only when the FLAG_FULLSCREEN bit is set.
        return (lp.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN
    }

    override fun dismiss() {
        super.dismiss()
        jobOfShrinkage?.cancel()
    }

    override fun cancel() {
        super.cancel()
        jobOfShrinkage?.cancel()
    }

    fun show(imagePath: String?, marketSiteName: String?) {
        lastScreenPath = if (imagePath.isNullOrEmpty()) imagePath else ImageExt.getFileFromMediaUri(context, Uri.parse(imagePath)).absolutePath
        // On first display super.show() runs onCreate, which creates viewBinding before the lines
        // below use it. Skipping the call when already showing lets show() be called again just to
        // refresh the content.
        if (!this.isShowing) {
            super.show()
        }
        // A null site name becomes an empty string between the fixed text pieces.
        viewBinding.bottomSubmit.text = "${"\u53bb"}${marketSiteName?: ""}APP${"\u622a\u56fe"}"
        viewBinding.tvSiteName.text = "${"\u4e0a\u4f20\u8be5\u5546\u54c1\u5728"}${marketSiteName?: ""}APP${"\u5185\u7684\u4ef7\u683c\u622a\u56fe"}"

        if (imagePath.isNullOrEmpty()) {
            viewBinding.shrinkageLayout.visibility = View.GONE
        } else {
            viewBinding.shrinkageLayout.visibility = View.VISIBLE
            ImageUtil.shared().load(viewBinding.ivShrinkage, "file://${lastScreenPath}")

            // Cancelling the old job restarts the 5000 ms timer, so each show() with an image
            // gives the thumbnail a full five seconds.
            jobOfShrinkage?.cancel()
            jobOfShrinkage = CoroutineScope(Dispatchers.Main).launch {
                delay(5000)
                viewBinding.shrinkageLayout.visibility = View.GONE
            }
        }
    }

    interface Callback{
        fun onClickScreenShot(imagePath: String)
        fun onClickAddPicture()
        fun onClickGoDetailScreenShot()

    }

    /**
     * Returns this so the call can be chained before show().
     */
    fun setCallback(callback: Callback?): RevealedAddPictureDialog {
        this._callback = callback
        return this
    }
}

/*
 * Provides a camera view that opens on the back camera and applies zoom values sent through a
 * background handler on the UI thread. A lazily created BusHandler runs on its own HandlerThread
 * and passes messages back to this view only while enabled. It is enabled after the camera opens
 * and the floor view is inflated. Pausing disables it and clears its queue, and destroying quits
 * its looper. Camera-open and picture results go to an optional Callback after the base class
 * handles them.
 */
package com.gallavan.camera.widget

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.talriza.core.Config
import com.google.android.cameraview.BaseCameraView
import com.google.android.cameraview.CameraView
import com.gallavan.camera.R
import java.lang.ref.WeakReference

class CusCameraView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, def: Int = 0

) : BaseCameraView(context, attributeSet, def), Handler.Callback {

    /**
     * Reading this starts a thread named BusHandle and binds the handler to its looper, so the
     * first call to onPause or onDestroy also creates the thread if nothing used it before.
     */
    private val busHandle: BusHandler by lazy {
        val thread = HandlerThread("BusHandle")
        thread.start()
        BusHandler(this, thread.looper)
    }

    init {
        facing = CameraView.FACING_BACK
        // Runs during construction, so the shared Config flag follows isSupportAutoZoom as soon as
        // any instance exists.
        Config.isSupportAutoZoom = isSupportAutoZoom()
    }

    override fun handleMessage(msg: Message): Boolean {
        // A copy is needed because the looper recycles msg once this method returns, while the
        // posted block runs later on the UI thread.
        val obtain = Message.obtain(msg)
        post {
            when (obtain.what) {
                // 缩放消息，obj 为缩放值
                2 -> setZoom(obtain.obj.toString().toFloat())
            }
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        busHandle.enable(false)
        busHandle.removeCallbacksAndMessages(null)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Quitting ends the HandlerThread, and any queued messages are dropped.
        busHandle.looper.quit()
    }

    //针对缩放管理设计的Handle，会过滤其他消息
    class BusHandler(view: Handler.Callback, loop: Looper) : Handler(loop) {

        /**
         * Starts false, so every message is dropped until cameraStartLaterConfig enables it.
         */
        var hasResult = false
        var viewReference: WeakReference<Handler.Callback>? =
            //UI处理
            WeakReference(view)

        override fun handleMessage(msg: android.os.Message) {
            //存在相关业务结果才传递消息，避免无用消息发送
            if (hasResult) {
                //出现结果，停止接收后续消息
                if (msg.what == 0) {
                    // The queue is cleared before forwarding, so only this what 0 message still
                    // reaches the view, which handles only what 2.
                    enable(false)
                    removeCallbacksAndMessages(null)
                }
                viewReference?.get()?.handleMessage(msg)
            }
        }

        fun enable(enable: Boolean) {
            this.hasResult = enable
        }
    }

    private fun cameraStartLaterConfig() {
        busHandle.enable(true)
    }

    override fun onCameraOpenBack(camera: CameraView) {
        super.onCameraOpenBack(camera)
        // Removes the floor view from an earlier open so that reopening the camera does not stack
        // copies.
        findViewById<View>(R.id.provideViewId)?.apply {
            removeView(this)
        }
        LayoutInflater.from(context)
            .inflate(provideFloorView(), this, false)
            .apply { id = R.id.provideViewId }.also(this::addView)
        cameraStartLaterConfig()
        callback?.onCameraOpenBack(camera)
    }


    interface Callback {

        fun onCameraOpenBack(camera: CameraView)

        fun onPictureTakeBack(camera: CameraView, data: ByteArray?)
    }

    fun provideFloorView(): Int =
        R.layout.camera_cus_view

    var callback:Callback? = null

    override fun onPictureTakeBack(camera: CameraView, data: ByteArray?) {
        super.onPictureTakeBack(camera, data)
        callback?.onPictureTakeBack(camera, data)
    }

    override fun onPreviewByteBack(camera: CameraView, data: ByteArray?) {
        super.onPreviewByteBack(camera, data)

    }

    open fun isSupportAutoZoom(): Boolean = true
}

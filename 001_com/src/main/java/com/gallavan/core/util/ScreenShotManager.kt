/*
 * Watches the media store's external images while listening; on each change it reads the newest
 * picture and passes its path to the listener when it passes the filters in checkLatest.
 */
package com.gallavan.core.util

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

/**
 * Notices screenshots: watches the device's pictures while listening and reports each new picture
 * whose path names a screenshot.
 */
class ScreenShotManager private constructor(private val context: Context) {

    interface OnScreenShotListener {
        fun onShot(imagePath: String)
    }

    private var listener: OnScreenShotListener? = null
    private var startTime = 0L
    private var lastPath: String? = null

    /**
     * Bound to the main looper, so onChange and the query in checkLatest run on the main thread.
     */
    private val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            checkLatest()
        }
    }

    fun setListener(listener: OnScreenShotListener?) {
        this.listener = listener
    }

    fun startListen() {
        // Set before registering, so pictures added after this moment pass the time check in
        // checkLatest.
        startTime = System.currentTimeMillis()
        try {
            context.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer)
        } catch (e: SecurityException) {
        }
    }

    fun stopListen() {
        context.contentResolver.unregisterContentObserver(observer)
    }

    private fun checkLatest() {
        val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED)
        try {
            context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")?.use { cursor ->
                if (!cursor.moveToFirst()) return
                val path = cursor.getString(0) ?: return
                // DATE_ADDED is in seconds; multiplying by 1000 makes it comparable with
                // startTime's milliseconds, and the check below allows one second of slack before
                // it.
                val added = cursor.getLong(1) * 1000
                // Only pictures taken since listening began, named as screenshots, and each once.
                if (added >= startTime - 1000 && path.lowercase().contains("screenshot") && path != lastPath) {
                    // Remembering the path stops a screenshot that triggers several changes from
                    // being reported twice.
                    lastPath = path
                    listener?.onShot(path)
                }
            }
        } catch (e: SecurityException) {
        }
    }

    companion object {
        /**
         * Each call builds a new manager around the application context, so listener and listening
         * state belong to the returned instance.
         */
        fun INSTANCE(context: Context): ScreenShotManager = ScreenShotManager(context.applicationContext)
    }
}

package com.gallavan.app.detail.activity.vm

import android.app.Activity
import android.content.ContentUris
import android.provider.MediaStore

/**
 * Finds the newest screenshot in the device's images, if one was taken in the last ten minutes.
 */
class ScreenshotChecker {

    private val maxAgeSeconds = 10 * 60L

    fun checkLatestScreenshot(activity: Activity?): Boolean {
        return getLatestScreenshotUri(activity) != null
    }

    /** The content uri of the newest screenshot of the last ten minutes, or null. */
    fun getLatestScreenshotUri(activity: Activity?): String? {
        val resolver = activity?.contentResolver ?: return null
        val since = System.currentTimeMillis() / 1000 - maxAgeSeconds
        val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME)
        resolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
            MediaStore.Images.Media.DATE_ADDED + " >= ?", arrayOf(since.toString()),
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val name = cursor.getString(1) ?: continue
                if (name.contains("screenshot", ignoreCase = true)) {
                    return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)).toString()
                }
            }
        }
        return null
    }
}

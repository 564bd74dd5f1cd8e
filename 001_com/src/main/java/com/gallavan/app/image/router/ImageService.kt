/*
 * Implements the image service by querying the device's image library and remembering the newest
 * image whose name looks like a screenshot. It logs when that image is newer than the one seen on
 * the previous query.
 */
package com.gallavan.app.image.router

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.loader.app.LoaderManager
import com.gallavan.core.router.IImageService

class ImageService: IImageService {

    private val TAG: String = "ImageService"
    private var lastScreenShotImage: IImageService.LocalPic? = null

    override fun init() {

    }

    /**
     * Each call restarts loader 0 with a fresh PicLoaderCallback, so the previous query is
     * replaced. Only the screenshot list is handled.
     */
    override fun updateLocalImages(context: Context, activity: FragmentActivity) {
        val picLoaderCallback = PicLoaderCallback(context, callback = {}) {
            val head = if (it.isNotEmpty()) {
                it.get(0)
            } else {
                null
            }
            if (head != null){
                if (lastScreenShotImage != null){
                    if (head.dataToken > lastScreenShotImage!!.dataToken){
                        Log.d(TAG, "updateLocalImages: 找到最新一张截图${head}")
                    }
                }else{
                    Log.d(TAG, "updateLocalImages: 找到最新一张截图${head}")
                }
            }

            // This is stored even when null, so an empty screenshot list resets the comparison.
            lastScreenShotImage = head
        }
        LoaderManager.getInstance(activity)
            .restartLoader(0, null, picLoaderCallback)
    }

    override fun getLastScreenShotImage(): String? {
        return null
    }

}

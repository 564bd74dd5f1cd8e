/*
 * Router service for refreshing local images and fetching the latest screenshot path, plus a
 * LocalPic record.
 */
package com.gallavan.core.router

import android.content.Context
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.gallavan.core.util.gson.GsonManager
import com.dalrarix.router.interfaces.IService

interface IImageService : IService {

    /**
     * 通知图片库更新图片
     */
    fun updateLocalImages(context: Context, activity: FragmentActivity)

    /**
     * 获取截屏图片
     */
    fun getLastScreenShotImage(): String?

    data class LocalPic(val fileName: String, val path: String?, val uri: Uri, val dataToken: Long){
        // Prints as JSON through the shared Gson instance, rather than with the data-class
        // default.
        override fun toString(): String {
            return GsonManager.getGson().toJson(this)
        }
    }

}

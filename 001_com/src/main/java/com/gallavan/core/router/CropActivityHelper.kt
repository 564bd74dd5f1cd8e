/*
 * Opens the crop screen through GoRouter with the image path and an optional tracking event, and
 * returns a result when a launcher is given.
 */
package com.gallavan.core.router

import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher

import com.gallavan.core.common.Event
import com.dalrarix.router.GoRouter
import com.dalrarix.router.model.Card

import java.io.Serializable

object CropActivityHelper {
    private const val TAG = "CropActivityHelper"

    /**
     * Extra key under which go also stores the image path, alongside the imagePath key.
     */
    const val NAME_IMAGE_FILE_PATH = "ImageFilePath"

    private fun getPath(): String {
        return "/image/picture/crop/ui"
    }

    /**
     * 跳转 CropActivity
     */
    fun go(
        context: Context,
        launcher: ActivityResultLauncher<Intent>?,
        imageSource: String,
        eventOfCropImageSubmitClick: Event?
    ) {
        // A null event is passed on as null, but a non-null Event that is not Serializable makes
        // this cast throw.
        val qingDaGo: Card = GoRouter.getInstance()
            .build(getPath())
            // 图片路径
            .withString("imagePath", imageSource)
            .withString(NAME_IMAGE_FILE_PATH, imageSource).greenChannel()
            // 提交点击埋点信息
            .withSerializable("eventOfCropImageSubmitButton", eventOfCropImageSubmitClick as Serializable?)
        if (launcher != null) {
            // 跳转带结果返回
            qingDaGo.go(context, launcher)
        } else {
            // 跳转
            qingDaGo.go()
        }
    }
}

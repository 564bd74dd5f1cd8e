/*
 * Queries the device image library through a CursorLoader, newest additions first, and turns each
 * row into a LocalPic. Every image goes into one list. Images whose lowercased display name
 * contains any screenshot keyword also go into a second list. When loading finishes, the first
 * list is passed to callback and the second to screenShotCallback.
 */
package com.gallavan.app.image.router

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import com.gallavan.core.router.IImageService
import java.util.HashSet
import java.util.Locale

/**
 * 获取本地图片
 *
 * @property context
 * @property callback 回调函数
 */
class PicLoaderCallback(
    val context: Context,
    val callback: ((localPicList:ArrayList<IImageService.LocalPic>) -> Unit),
    val screenShotCallback: ((localPicList:ArrayList<IImageService.LocalPic>) -> Unit),
) : LoaderManager.LoaderCallbacks<Cursor> {

    private val TAG = "PicLoaderCallback"

    /**
     * These are matched as plain substrings of the lowercased display name, so spaces, underscores
     * and hyphens each need their own entry.
     */
    private val KEY_WORDS = arrayOf(
        "screenshot",
        "screen_shot",
        "screen-shot",
        "screen shot",
        "screencapture",
        "screen_capture",
        "screen-capture",
        "screen capture",
        "screencap",
        "screen_cap",
        "screen-cap",
        "screen cap"
    )

    // 不同图片
    private val imageInfosDifferent = HashSet<String>()
    private val IMAGEPROJECTION = arrayOf(

        //图片的真实路径  /storage/emulated/0/pp/downloader/simple/aaa.jpg
        MediaStore.Images.Media.DATA,

        //图片的显示名称  aaa.jpg
        MediaStore.Images.Media.DISPLAY_NAME,

        //图片的添加时间  图片被插入/加入到数据库中的时间
        MediaStore.Images.Media.DATE_ADDED,

        //图片id
        MediaStore.Images.Media._ID,

        // 图片大小
        MediaStore.Images.Media.SIZE,

        // mimeType
        MediaStore.Images.Media.MIME_TYPE,

        // mini_thumb_magic
        MediaStore.Images.Media.MINI_THUMB_MAGIC,

        //bucket  图片的所属文件夹id
        MediaStore.Images.Media.BUCKET_ID,

        //bucket_display_name  图片的所属文件夹名
        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,

        //datetaken  图片被拍摄的时间
        MediaStore.Images.Media.DATE_TAKEN,

        //width ,图片的宽高
        MediaStore.Images.Media.WIDTH,

        //height
        MediaStore.Images.Media.HEIGHT,
    )

    /**
     * The same instance is handed to callback on every load and cleared at the start of the next
     * one, so a receiver that keeps the reference sees its contents change.
     */
    private val localPicList = ArrayList<IImageService.LocalPic>()

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        // IMAGEPROJECTION[2] is DATE_ADDED, so sorting on it in descending order puts the most
        // recently added image at index 0 of both lists.
        return CursorLoader(
            context,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, // 图片库
            IMAGEPROJECTION,
            null,
            null,
            IMAGEPROJECTION[2] + " DESC"  // 按照时间倒叙排序, 先返回最新的
        )
    }

    override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor?) {
        localPicList.clear()
        val results = ArrayList<IImageService.LocalPic>()

        // A null or empty cursor returns before either callback runs, so receivers keep whatever
        // they last got, while localPicList has already been emptied.
        if (cursor == null || cursor.count <= 0) {
            return
        }
        cursor.moveToFirst()

        do {
            val path =
                cursor.getString(cursor.getColumnIndexOrThrow(IMAGEPROJECTION[0]))
            val displayName =
                cursor.getString(cursor.getColumnIndexOrThrow(IMAGEPROJECTION[1]))
            val dateAdded =
                cursor.getString(cursor.getColumnIndexOrThrow(IMAGEPROJECTION[2]))
            val id = cursor.getInt(cursor.getColumnIndexOrThrow(IMAGEPROJECTION[3]))
            val size = cursor.getInt(cursor.getColumnIndexOrThrow(IMAGEPROJECTION[4]))
            val mimeType =
                cursor.getString(cursor.getColumnIndexOrThrow(IMAGEPROJECTION[5]))
            val miniThumbMagic =
                cursor.getString(cursor.getColumnIndexOrThrow(IMAGEPROJECTION[6]))
            val bucketId = cursor.getInt(cursor.getColumnIndex(IMAGEPROJECTION[7]))
            val bucketDisplayName =
                cursor.getString(cursor.getColumnIndex(IMAGEPROJECTION[8]))
            val dateTaken = cursor.getLong(cursor.getColumnIndex(IMAGEPROJECTION[9]))
            val width = cursor.getLong(cursor.getColumnIndex(IMAGEPROJECTION[10]))
            val height = cursor.getLong(cursor.getColumnIndex(IMAGEPROJECTION[11]))

            Log.d(TAG, "onLoadFinished: $displayName , $path , $mimeType")

            // The content uri is the external images path with the row's _ID appended as its last
            // segment.
            val uri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "" + id)
            Log.d(TAG, "onLoadFinished: uri = $uri")
            val localPic = IImageService.LocalPic(displayName, path, uri, dateTaken)
            var target = displayName.lowercase(Locale.ROOT)

            // The loop stops at the first matching word so an image is added only once. For
            // example, "Screen_Capture_01.jpg" lowercases to "screen_capture_01.jpg" and matches
            // "screen_capture", and the loop breaks before "screen_cap" could add it again.
            for (word in KEY_WORDS) {
                if (target.contains(word)){
                    // 包含关键字
                    results.add(localPic)
                    break
                }
            }

            localPicList.add(localPic)
        } while (cursor.moveToNext())

        // callback always runs before screenShotCallback, and both run only after every row has
        // been read.
        callback.invoke(localPicList)
        screenShotCallback.invoke(results)
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {}

}

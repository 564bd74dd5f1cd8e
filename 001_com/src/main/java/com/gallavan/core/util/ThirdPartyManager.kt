/*
 * Turns bitmaps into bytes or a PNG data URI, and loads a small share thumbnail through Glide,
 * passing its bytes to a callback. onShareImages asks Glide for a 100x100 bitmap that has been run
 * through the private compression transformation. It then JPEG-encodes the result on the io
 * scheduler and delivers the bytes on the main thread. If the load fails, it decodes the bundled
 * logo, scales it and hands over getBitmapByte's bytes instead. Errors along these paths end in a
 * null callback.
 */
package com.gallavan.core.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.gallavan.core.AppManager
import org.apache.commons.codec.binary.Base64
import com.wg.module_core.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.MessageDigest

object ThirdPartyManager {
    
    /**
     * Re-encodes the bitmap at falling quality until it fits targetSize, then decodes the last
     * bytes back into a bitmap. It ignores outWidth, outHeight and the pool.
     */
    private class CompressBitmapTransformation : BitmapTransformation() {
        /**
         * 30 * 1024 = 30720 bytes.
         */
        private val targetSize: Int = 30 * 1024

        override fun transform(
            pool: BitmapPool,
            toTransform: Bitmap,
            outWidth: Int,
            outHeight: Int
        ): Bitmap {
            val stream = ByteArrayOutputStream()
            var quality = 100
            toTransform.compress(Bitmap.CompressFormat.JPEG, quality, stream)
            var byteArray = stream.toByteArray()
            // Lower the quality step by step until the image fits the target size
            while (byteArray.size > targetSize && quality > 0) {
                // Without the reset, each encoding would be appended to the previous bytes.
                stream.reset()
                toTransform.compress(Bitmap.CompressFormat.WEBP, quality, stream)
                byteArray = stream.toByteArray()
                quality -= 10
            }
            return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        }

        /**
         * Every instance counts as equal, so Glide treats them all as one transformation; hashCode
         * matches this by using the class name.
         */
        override fun equals(other: Any?): Boolean {
            return other is CompressBitmapTransformation
        }

        override fun hashCode(): Int {
            return this::class.java.name.hashCode()
        }
    }

    fun bitmapToBase64(bitmap: Bitmap): String {
        val outputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        val base64String = Base64.encodeBase64String(outputStream.toByteArray())
        // The prefix turns the Base64 text into a PNG data URI.
        return "data:image/png;base64," + base64String
    }

    fun getBitmapByte(bitmap: Bitmap): ByteArray {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        try {
            out.flush()
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
            // written bytes.
            out.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return out.toByteArray()
    }

    @JvmStatic
    fun onShareImages(imageUrl: String?, bytesCallback: (ByteArray?) -> Unit) {

        // A null or empty imageUrl falls back to the share logo URL string resource.
        val url = if (TextUtils.isEmpty(imageUrl)) {
            AppManager.shared().sharedContext().getString(R.string.share_app_logo_url)
        } else {
            imageUrl
        }

        val options = RequestOptions().error(R.mipmap.share_app_logo)

        Glide.with(AppManager.shared().sharedContext())
            .asBitmap()
            .apply(options)
            .transform(CompressBitmapTransformation())
            .apply(RequestOptions().override(100, 100))
            .load(url)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    try {
                        val bitmap = BitmapFactory.decodeResource(
                            AppManager.shared().sharedContext().resources,
                            R.mipmap.share_app_logo
                        )
                        // If decodeResource returns null, the !! throws and the catch below
                        // reports null.
                        val thumbBitmap = Bitmap.createScaledBitmap(bitmap!!, 100, 100, true)
                        if (thumbBitmap != null) {
                            bytesCallback(getBitmapByte(thumbBitmap))
                        }
                    } catch (exception: Exception) {
                        bytesCallback(null)
                    }
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    try {
                        // The encoding runs on the io thread and the callback on the main thread.
                        // A failure inside the stream reaches the error consumer, which passes
                        // null.
                        Observable.create<ByteArray> { emitter ->
                            val outputStream = ByteArrayOutputStream()
                            // The already compressed bitmap is encoded again, as JPEG at quality
                            // 80.
                            resource.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
                            emitter.onNext(outputStream.toByteArray())
                        }.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Consumer { bytes -> bytesCallback(bytes) }, Consumer { error -> bytesCallback(null) })

                    } catch (exception: Exception) {
                        bytesCallback(null)
                    }
                }
            })
    }
}

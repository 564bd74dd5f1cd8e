/*
 * Throttles barcode decoding of camera frames so that at most one decode is in flight at a time.
 * Each request waits one second, turns the NV21 luminance data into a JPEG-backed Bitmap, and asks
 * ML Kit for EAN-13 or QR codes. If that finds nothing or fails, it retries on a copy rotated 90
 * degrees, looking for EAN-13 only. Hits are converted into a ZXing-style Result. The shared
 * isParsing flag gates new requests and is cleared on every ending path. When isSuccessed is true,
 * results are dropped, and release() cancels the pending job.
 */
package com.talriza.core.able

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.YuvImage
import android.util.Log

import com.talriza.core.Result
import com.google.zxing.BarcodeFormat
import com.talriza.core.zxing.core.PlanarYUVLuminanceSource
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.king.mlkit.vision.barcode.BarcodeDecoder

import java.io.ByteArrayOutputStream

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object MLKitBarcodeDefault {

  private const val TAG = "MLKitBarcodeDefault"

  //是否正在解析
  internal var isParsing = false

  //是否解析成果
  var isSuccessed = false

  /**
   * Holds the most recent delayed decode coroutine so that a new request or release() can cancel
   * it before it starts decoding.
   */
  private var job: Job? = null

  //每次解析前延迟 1000ms
  internal val duration = 1000L

  /**
   * 是否需要解析
   */
  fun needParseDeploy(
    source: PlanarYUVLuminanceSource,
    callback: (Result) -> Unit
  ) {
    // Frames that arrive while a decode, including its rotated retry, is still running are
    // silently dropped; the flag is only cleared by a listener or a catch below.
    if (isParsing) return
    isParsing = true
    job?.cancel()
    // Runs on the main dispatcher, so the JPEG encoding and decoding below happen on the UI thread
    // after the one-second delay.
    job = GlobalScope.launch(Dispatchers.Main) {
      delay(duration)
      try {
        // NV21 cannot be handed to BitmapFactory directly, so the frame is compressed to a JPEG at
        // quality 80 over the full frame rect and then decoded back into a Bitmap.
        val image =
          YuvImage(source.matrix, ImageFormat.NV21, source.width, source.height, null)
        val outputStream = ByteArrayOutputStream()
        image.compressToJpeg(
          Rect(0, 0, source.width, source.height),
          80,
          outputStream
        )
        val bytes = outputStream.toByteArray()
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        // A null Bitmap means there is nothing to decode; the flag is released here, and the
        // callback is never called.
        if (bitmap == null) isParsing = false
        if (bitmap != null) {
          BarcodeDecoder.process(
            bitmap,
            Barcode.FORMAT_EAN_13,
            Barcode.FORMAT_QR_CODE
          ).addOnSuccessListener {
            // Once isSuccessed is set, any later result is discarded and only the gate is
            // reopened.
            if (!isSuccessed) {
              if (it.isNotEmpty()) {
                Log.d(TAG, "needParseDeploy: ${it[0].displayValue}")
                // The callback fires only for a non-null displayValue, and only the first barcode
                // in the list is reported.
                it[0].displayValue?.let { _ -> callback(covertResult(it[0])) }
                isParsing = false
              } else {
                // isParsing stays true here, and the rotated attempt becomes responsible for
                // clearing it.
                rotateParse(source, callback)
              }
            } else isParsing = false
          }
            .addOnFailureListener { rotateParse(source, callback) }
            .addOnCanceledListener { isParsing = false }
        }
      } catch (e: Exception) {
        // Any exception during conversion reopens the gate so that later frames can be tried.
        isParsing = false
      }
    }

  }

  /**
   * 是否需要解析
   */
  fun needParseDeploy1(
    source: PlanarYUVLuminanceSource,
    callback: (Result) -> Unit,
    bitmapCallback: (Bitmap) -> Unit
  ) {
    if (isParsing) return
    isParsing = true
    job?.cancel()
    job = GlobalScope.launch(Dispatchers.Main) {
      delay(duration)
      try {
        val image =
          YuvImage(source.matrix, ImageFormat.NV21, source.width, source.height, null)
        val outputStream = ByteArrayOutputStream()
        image.compressToJpeg(
          Rect(0, 0, source.width, source.height),
          80,
          outputStream
        )
        val bytes = outputStream.toByteArray()
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        if (bitmap == null) isParsing = false
        if (bitmap != null) {
          // Same flow as needParseDeploy, except the decoded Bitmap is first handed synchronously
          // to bitmapCallback on the main thread.
          bitmapCallback(bitmap)
          BarcodeDecoder.process(
            bitmap,
            Barcode.FORMAT_EAN_13,
            Barcode.FORMAT_QR_CODE
          ).addOnSuccessListener {
            if (!isSuccessed) {
              if (it.isNotEmpty()) {
                Log.d(TAG, "needParseDeploy: ${it[0].displayValue}")
                it[0].displayValue?.let { _ -> callback(covertResult(it[0])) }
                isParsing = false
              } else {
                rotateParse(source, callback)
              }
            } else isParsing = false
          }
            .addOnFailureListener { rotateParse(source, callback) }
            .addOnCanceledListener { isParsing = false }
        }
      } catch (e: Exception) {
        isParsing = false
      }
    }

  }
    // bitmap 转 yuvImage
    fun bitmapToYuvImage(bitmap: Bitmap): YuvImage {
        // Builds an NV21 buffer of width*height luma bytes followed by interleaved chroma; for
        // example, a 4x2 bitmap gives 8 Y bytes plus 4 VU bytes, for 12 in total.
        val argb = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(argb, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val yuv = ByteArray(bitmap.width * bitmap.height * 3 / 2)
        encodeYuv(argb, bitmap.width, bitmap.height, yuv, 0)
        return YuvImage(yuv, ImageFormat.NV21, bitmap.width, bitmap.height, null)
    }
    private fun encodeYuv(
        argb: IntArray,
        width: Int,
        height: Int,
        yuv: ByteArray,
        startPosition: Int
    ) {
        // The chroma plane starts right after the full luma plane; startPosition lets the data be
        // written at an offset within the buffer.
        var uvPos = startPosition + width * height
        var yPos = startPosition

        for (j in 0 until height) {
            var a: Int
            for (i in 0 until width) {
                a = argb[yPos - startPosition]
                val r = (a and 0xff0000) shr 16
                val g = (a and 0xff00) shr 8
                val b = a and 0xff

                //BT601 YUV format
                var y = ((66 * r + 129 * g + 25 * b + 128) shr 8) + 16
                // Integer BT.601 conversion; for white (255,255,255), y = (56100+128)>>8 + 16 =
                // 235, and u and v both come out to 128.
                var u = ((-38 * r - 74 * g + 112 * b + 128) shr 8) + 128
                var v = ((112 * r - 94 * g - 18 * b + 128) shr 8) + 128
                y = max(0, min(y, 255))
                u = max(0, min(u, 255))
                v = max(0, min(v, 255))
                yuv[yPos++] = y.toByte()
                // (width / 2) * (height / 2) U and V components
                if (j % 2 == 0 && i % 2 == 0) {
                    yuv[uvPos++] = v.toByte()
                    yuv[uvPos++] = u.toByte()
                }
            }
        }
    }

  //旋转90度后再次解析
  internal fun rotateParse(source: PlanarYUVLuminanceSource, callback: (Result) -> Unit) {
    try {
      val image =
        YuvImage(source.matrix, ImageFormat.NV21, source.width, source.height, null)
      val outputStream = ByteArrayOutputStream()
      image.compressToJpeg(
        Rect(0, 0, source.width, source.height),
        80,
        outputStream
      )
      var bytes = outputStream.toByteArray()
      var bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
      // If decoding returned null, the !! throws and the catch below clears isParsing.
      bitmap = rotateBitmap(bitmap!!, 90f)
      if (bitmap != null) {
        // The rotated retry looks for EAN-13 only, and any hit is flagged as rotated in the
        // Result.
        BarcodeDecoder.process(
          bitmap,
          Barcode.FORMAT_EAN_13
        ).addOnSuccessListener {
          if (!isSuccessed && it.isNotEmpty()) {
            Log.d(TAG, "rotateParse needParseDeploy: ${it[0].displayValue}")
            it[0].displayValue?.let { _ -> callback(covertResult(it[0], true)) }
          }
          // Whether or not a barcode was found, the whole frame attempt ends here.
          isParsing = false
        }
          .addOnFailureListener { isParsing = false }
          .addOnCanceledListener { isParsing = false }
      } else {
        isParsing = false
      }
    } catch (e: Exception) {
      Log.d(TAG, "needParseDeploy rotateParse: 需要旋转 异常${e.message}")
      isParsing = false
    }
  }

  /**
   * Takes an ML Kit InputImage directly, looks for EAN-13 only, and hands the whole barcode list
   * to the callback. It does no rotated retry, but it shares the same isParsing gate and
   * one-second delay as the other entry points.
   */
  fun needParseDeployMLKit(
    inputImage: InputImage,
    callback: (List<Barcode>) -> Unit
  ) {
    Log.d(TAG, "originProcess needParseDeploy: 解析二维码")
    if (isParsing) return
    isParsing = true
    job?.cancel()
    job = GlobalScope.launch(Dispatchers.Main) {
      delay(duration)
      BarcodeDecoder.process(
        inputImage,
        Barcode.FORMAT_EAN_13
      ).addOnSuccessListener {
        if (!isSuccessed) {
          if (it.isNotEmpty()) {
            Log.d(TAG, "needParseDeploy: ${it[0].displayValue}")
            it[0].displayValue?.let { _ -> callback(it) }
            isParsing = false
          } else isParsing = false
        } else isParsing = false
      }
        .addOnFailureListener { isParsing = false }
        .addOnCanceledListener { isParsing = false }
    }

  }

  private fun rotateBitmap(sourceBitmap: Bitmap, degree: Float): Bitmap? {
    return try {
      val matrix = Matrix()
      matrix.postRotate(degree)
      val rectF = RectF(
        0F, 0F, sourceBitmap.width.toFloat(),
        sourceBitmap.height.toFloat()
      )
      // mapRect gives the bounding box of the rotated image; for a 640x480 source rotated 90
      // degrees, the box is (-480, 0, 0, 640), so the new bitmap is 480x640.
      matrix.mapRect(rectF)
      //使用rectF以后的宽高
      val width: Int = rectF.width().toInt()
      val height: Int = rectF.height().toInt()
      val bm = Bitmap.createBitmap(width, height, sourceBitmap.config!!)
      //图像位移
      matrix.postTranslate(-rectF.left, -rectF.top)
      val canvas = Canvas(bm)
      canvas.drawBitmap(sourceBitmap, matrix, null)
      bm
    } catch (e: Exception) {
      Log.d(TAG, "needParseDeploy rotateParse: 旋转 异常${e.message}")
      null
    }
  }

  /**
   * Maps the ML Kit format constant onto ZXing's BarcodeFormat and records whether the hit came
   * from the rotated image.
   */
  private fun covertResult(barCode: Barcode, isRotate: Boolean = false): Result {
    val result = Result()
    result.text = barCode.displayValue
    // Formats not listed here leave result.format unassigned by this method.
    when (barCode.format) {
      Barcode.FORMAT_QR_CODE -> result.format = BarcodeFormat.QR_CODE
      Barcode.FORMAT_CODE_128 -> result.format = BarcodeFormat.CODE_128
      Barcode.FORMAT_EAN_8 -> result.format = BarcodeFormat.EAN_8
      Barcode.FORMAT_UPC_A -> result.format = BarcodeFormat.UPC_A
      Barcode.FORMAT_UPC_E -> result.format = BarcodeFormat.UPC_E
      Barcode.FORMAT_EAN_13 -> result.format = BarcodeFormat.EAN_13
      else -> {
      }
    }
    result.rotate = isRotate
    return result
  }

  /**
   * Cancels any pending delayed decode and reopens the gate; ML Kit tasks that have already
   * started can still deliver to their listeners.
   */
  fun release() {
    job?.cancel()
    isParsing = false
  }

}

/*
 * Reads barcodes from CameraX frames, first with ZXing decoders and then with a delayed ML Kit
 * pass, plus a grayscale ZXing pass when a grayscale dispatcher is available. analyze copies each
 * frame into a reusable NV21 buffer taken from a queue. executeToParseWay2 then builds a luminance
 * source and runs originProcess followed by grayscaleProcess. The buffer stays out of the queue
 * while a decode or an ML Kit job is using it and goes back on each reported miss, so frames that
 * arrive while no buffer is free are dropped. The volatile flags isSuccess and isParsing are
 * shared between analyze and the ML Kit callbacks, and they decide which pass reports a result and
 * which pass requeues the buffer.
 */
package com.gallavan.camera.ui

import android.graphics.ImageFormat
import android.graphics.Point
import android.graphics.Rect
import android.util.Log

import androidx.camera.core.ImageProxy

import com.talriza.core.Config
import com.talriza.core.able.MLKitBarcodeDefault
import com.talriza.core.helper.ScanHelper
import com.talriza.core.zxing.CustomMultiFormatReader
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.talriza.core.zxing.core.PlanarYUVLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.talriza.module_grayscale.Dispatch
import com.talriza.module_grayscale.GrayScaleDispatch
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import com.google.mlkit.vision.common.InputImage
import com.gallavan.core.exception.DataException
import com.king.camera.scan.AnalyzeResult
import com.king.camera.scan.FrameMetadata
import com.king.camera.scan.analyze.Analyzer
import com.king.camera.scan.analyze.Analyzer.OnAnalyzeListener
import com.king.camera.scan.util.ImageUtils

import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CustomBarcodeAnalyzer3 : Analyzer<List<Barcode>> {

    /**
     * Set to GrayScaleDispatch only when Config.hasDepencidesScale() returned true at
     * construction; while it is null, executeToParseWay2 skips the grayscale pass.
     */
    private var processDispatch: Dispatch? = null

    constructor() {
        if (Config.hasDepencidesScale()) {
            processDispatch = GrayScaleDispatch
        }
        mDetector = BarcodeScanning.getClient()
    }

    constructor(options: BarcodeScannerOptions?) {
        if (Config.hasDepencidesScale()) {
            processDispatch = GrayScaleDispatch
        }
        // A null options argument gives the same default client as the no-argument constructor.
        mDetector = if (options != null) {
            BarcodeScanning.getClient(options)
        } else {
            BarcodeScanning.getClient()
        }
    }

    /**
     * Only the ML Kit client is limited to these formats; the ZXing passes use the shared
     * CustomMultiFormatReader unchanged, and the grayscale check runs in the delegated
     * constructor.
     */
    constructor(barcodeFormat: Int, vararg barcodeFormats: Int) : this(
        BarcodeScannerOptions.Builder()
            .setBarcodeFormats(barcodeFormat, *barcodeFormats)
            .build()
    )

    private val TAG: String = "CustomBarcodeAnalyzer"
    /**
     * Set when a ZXing pass decodes text and cleared on a ZXing miss. The ML Kit callbacks check
     * it so that a late ML Kit outcome is dropped after a ZXing success.
     */
    @Volatile
    private var isSuccess = false
    /**
     * True from the launch of the ML Kit job until one of its callbacks runs, or until a ZXing
     * success. It blocks a second launch and tells grayscaleProcess that the job, not it, will
     * requeue the buffer.
     */
    @Volatile
    private var isParsing = false
    private var count = 0
    /**
     * Concurrent because ML Kit callbacks add buffers back from outside analyze. An empty poll
     * means the only buffer is still held by a decode or a job.
     */
    private val queue: Queue<ByteArray> = ConcurrentLinkedQueue()
    private val mDetector: BarcodeScanner
    /**
     * False until analyze allocates a buffer. It is reset on each success because that buffer goes
     * to the listener inside the result, so the next frame allocates a fresh one.
     */
    private val joinQueue = AtomicBoolean(false)
    /**
     * A ZXing success cancels this job, which stops it while it is still in its delay.
     */
    private var jobOfMLKit: Job? = null


    private fun detectInImage(image: InputImage): Task<List<Barcode>> {
        return mDetector.process(image)
    }

    override fun analyze(
        imageProxy: ImageProxy,
        listener: OnAnalyzeListener<List<Barcode>>
    ) {
        Log.d(TAG, "analyze: startCamera   ")
        if (!joinQueue.get()) {
            // NV21 needs width*height luma bytes plus two quarter-size chroma planes; for 640x480
            // that is 307200 + 76800*2 = 460800 bytes.
            queue.add(ByteArray(imageProxy.width * imageProxy.height + (imageProxy.width * imageProxy.height / 4) * 2))
            joinQueue.set(true)
        }
        // When no buffer is free, the frame is dropped without any listener call.
        val poll = queue.poll() ?: return

        try {
            ImageUtils.yuv_420_888toNv21(imageProxy, poll)


            executeToParseWay2(
                imageProxy, poll, imageProxy.width, imageProxy.height, Rect(
                    0,
                    0, imageProxy.width, imageProxy.height
                ), listener
            )
        } catch (e: Exception) {
            // Returning the buffer before reporting keeps later frames decodable; without it the
            // queue would stay empty and every later frame would be dropped.
            queue.add(poll)
            listener.onFailure(e)
        }
    }


    /**
     * Handles one buffer through both passes. The rect from analyze spans the whole image, so no
     * cropping takes place.
     */
    private fun executeToParseWay2(
        imageProxy: ImageProxy,
        data: ByteArray,
        dataWidth: Int,
        dataHeight: Int,
        rect: Rect,
        listener: OnAnalyzeListener<List<Barcode>>
    ) {
        val luminanceSource = generateGlobeYUVLuminanceSource(
            data,
            dataWidth,
            dataHeight,
            rect
        ) ?: run {
            // A null source ends the frame quietly: the buffer is requeued but the listener is not
            // called.
            queue.add(data)
            return
        }


        //核心流程
        //Mlkit开始
        ImageUtils.yuv_420_888toNv21(imageProxy, data)
        // Carries the frame's rotation for ML Kit; it is only used if all three ZXing attempts in
        // originProcess fail.
        val image =
            InputImage.fromByteArray(
                data,
                /* image width */imageProxy.width,
                /* image height */imageProxy.height,
                imageProxy.imageInfo.rotationDegrees,
                ImageFormat.NV21
            )
        // The grayscale pass below runs only if this pass found nothing.
        originProcess(luminanceSource, imageProxy, data, image, listener)

        // The grayscale pass works on the object returned by copyAll, not on luminanceSource
        // itself.
        val gScaleData = luminanceSource.copyAll()

        // The grayscale pass runs only when the constructor found the grayscale dependency and the
        // first pass found nothing.
        if (processDispatch != null && gScaleData != null && !isSuccess) {
            grayscaleProcess(
                gScaleData, imageProxy, data, listener
            )
        }
    }



    /**
     * Tries three binarizations in order and stops at the first that yields a Result:
     * hybridBinary, a HybridBinarizer over onlyCopyWarpRotate(), then hybridBinaryCurde. A hit is
     * reported at once. On a miss the buffer is not requeued here but handed to a delayed ML Kit
     * job.
     */
    private fun originProcess(
        luminanceSource: PlanarYUVLuminanceSource,
        image: ImageProxy,
        byteArray: ByteArray,
        inputImage: InputImage,
        listener: OnAnalyzeListener<List<Barcode>>
    ) {
        Log.d(TAG, "originProcess: ----------")
        val multiFormatReader = CustomMultiFormatReader.getInstance()
        // The null checks rely on decode returning null on a miss instead of throwing.
        var result = multiFormatReader.decode(BinaryBitmap(luminanceSource.hybridBinary))
        if (result == null) {
            result = multiFormatReader.decode(
                BinaryBitmap(HybridBinarizer(luminanceSource.onlyCopyWarpRotate()))
            )
            if (result == null) {
                //再给一次机会
                result =
                    multiFormatReader.decode(
                        BinaryBitmap(luminanceSource.hybridBinaryCurde)
                    )
            }
        }
        Log.d(TAG, "originProcess: originProcess----------" + result?.text)
        if (result?.text != null) {
            // Cancelling the job and setting isSuccess before reporting keeps a pending ML Kit job
            // from also reporting this frame.
            jobOfMLKit?.cancel()
            // Only this path sets MLKitBarcodeDefault.isSuccessed; grayscaleProcess does not.
            MLKitBarcodeDefault.isSuccessed = true
            isSuccess = true
            isParsing = false
            // toSuccess returns null for formats that toBarcodeList does not map, so a decoded but
            // unsupported code ends in a requeue and a failure.
            val toSuccess = toSuccess(image, byteArray, result)
            toSuccess?.let {
                joinQueue.set(false)
                listener.onSuccess(toSuccess)
            } ?: kotlin.run {
                queue.add(byteArray)
                listener.onFailure(DataException("未解析到"))
            }
        } else {
            isSuccess = false
            // While a job is already running, no second job starts, and this miss is neither
            // requeued nor reported.
            if (!isParsing) {
                Log.d(TAG, "originProcess: 开始执行MLKit解析----------")
                isParsing = true

                // Runs on GlobalScope, so the job is not tied to any lifecycle; only the cancel
                // calls in the success paths stop it.
                jobOfMLKit = GlobalScope.launch {
                    // The grayscale pass runs right after this method returns, so a grayscale hit
                    // found within this second cancels the job before ML Kit is called.
                    delay(1000)
                    Log.d(TAG, "originProcess: GlobalScope----------")

                    detectInImage(inputImage)
                        .addOnSuccessListener { results: List<Barcode> ->
                            isParsing = false
                            // If a ZXing pass has already reported, the ML Kit outcome is dropped
                            // and the buffer is not requeued.
                            if (!isSuccess) {
                                if (isNullOrEmpty(results)) {
                                    queue.add(byteArray)
                                    //failure
                                    listener.onFailure(null)
                                } else {
                                    // Only the first barcode is logged; the listener receives the
                                    // whole list.
                                    Log.d(TAG, "originProcess: GlobalScope-----SUCCESS-----" + results[0].displayValue)
                                    //成功
                                    val metadata = FrameMetadata(
                                        image.width,
                                        image.height,
                                        image.imageInfo.rotationDegrees
                                    )
                                    joinQueue.set(false)
                                    listener.onSuccess(
                                        AnalyzeResult(
                                        byteArray,
                                        ImageFormat.NV21,
                                        metadata,
                                        results
                                    )
                                    )
                                }
                            }
                        }
                        .addOnFailureListener {
                            // The failure callback follows the same rule: it clears isParsing and,
                            // unless a ZXing pass has succeeded, requeues the buffer before
                            // passing the exception on.
                            isParsing = false
                            if (!isSuccess) {
                                queue.add(byteArray)
                                listener.onFailure(it)
                            }
                        }
                }
            }
        }
    }

    /**
     * 灰度
     */
    private fun grayscaleProcess(
        luminanceSource: PlanarYUVLuminanceSource,
        image: ImageProxy,
        byteArray: ByteArray,
        listener: OnAnalyzeListener<List<Barcode>>
    ) {
        // The return value is not used, so the decodes below see whatever dispatch leaves in the
        // source's matrix; the three attempts then match originProcess.
        processDispatch!!.dispatch(luminanceSource.matrix, luminanceSource.width, luminanceSource.height)

        Log.d(TAG, "originProcess: grayscale Process----------")
        val multiFormatReader = CustomMultiFormatReader.getInstance()
        var result = multiFormatReader.decode(BinaryBitmap(luminanceSource.hybridBinary))
        if (result == null) {
            result = multiFormatReader.decode(
                BinaryBitmap(HybridBinarizer(luminanceSource.onlyCopyWarpRotate()))
            )
            if (result == null) {
                //再给一次机会
                result =
                    multiFormatReader.decode(
                        BinaryBitmap(luminanceSource.hybridBinaryCurde)
                    )
            }
        }
        if (result?.text != null) {
            // Cancelling here matters because originProcess has usually just launched the job for
            // this same buffer.
            jobOfMLKit?.cancel()
            isSuccess = true
            isParsing = false
            Log.d(TAG, "originProcess: grayscale Process----------" + result.text)

            val toSuccess = toSuccess(image, byteArray, result)
            toSuccess?.let {
                joinQueue.set(false)
                listener.onSuccess(toSuccess)
            } ?: kotlin.run {
                queue.add(byteArray)
                listener.onFailure(DataException("未解析到"))
            }
        } else {
            // Clearing isSuccess lets the pending ML Kit job report its own outcome later.
            isSuccess = false
            // A grayscale miss requeues and reports a null failure only when no ML Kit job holds
            // the buffer.
            if (!isParsing) {
                queue.add(byteArray)
                listener.onFailure(null)
            }
        }
    }

    /**
     * Wraps a ZXing result in the analyzer's result type, with the buffer as NV21 data and the
     * ImageProxy's size and rotation as metadata; returns null when toBarcodeList gives an empty
     * list.
     */
    private fun toSuccess(
        image: ImageProxy,
        byteArray: ByteArray,
        result: Result
    ): AnalyzeResult<List<Barcode>>? {
        val toBarcodeList = toBarcodeList(result)
        if (!toBarcodeList.isNullOrEmpty()) {
            val metadata = FrameMetadata(
                image.width,
                image.height,
                image.imageInfo.rotationDegrees
            )
            joinQueue.set(false)
            return AnalyzeResult(
                byteArray,
                ImageFormat.NV21,
                metadata,
                toBarcodeList
            )
        } else {
            return null
        }
    }

    /**
     * Only six ZXing formats get past the when; any other format returns an empty list, which
     * toSuccess turns into null. Each accepted Result becomes a single Barcode whose source
     * exposes only the text and the format.
     */
    private fun toBarcodeList(result: Result): List<Barcode> {
        when (result.barcodeFormat) {
            BarcodeFormat.CODE_128 -> {
            }
            BarcodeFormat.EAN_13 -> {
            }
            BarcodeFormat.EAN_8 -> {
            }
            BarcodeFormat.UPC_E -> {
            }
            BarcodeFormat.UPC_A -> {
            }
            BarcodeFormat.QR_CODE -> {
            }
            else -> return ArrayList()
        }

        val barcodes = ArrayList<Barcode>()
        barcodes.add(
            Barcode(object :
                BarcodeSource {
                // The display value and the raw value are both the decoded text.
                override fun getDisplayValue(): String? {
                    return result.text
                }

                override fun getRawValue(): String? {
                    return result.text
                }

                override fun getUrl(): Barcode.UrlBookmark? {
                    return null
                }

                // Bounds, corner points and every typed payload are null, so consumers get no
                // geometry or parsed content from ZXing hits.
                override fun getBoundingBox(): Rect? {
                    return null;
                }

                override fun getCornerPoints(): Array<Point?>? {
                    return null
                }

                override fun getContactInfo(): Barcode.ContactInfo? {
                    return null
                }

                override fun getDriverLicense(): Barcode.DriverLicense? {
                    return null
                }

                override fun getEmail(): Barcode.Email? {
                    return null
                }

                override fun getGeoPoint(): Barcode.GeoPoint? {
                    return null
                }

                override fun getPhone(): Barcode.Phone? {
                    return null
                }

                override fun getRawBytes(): ByteArray? {
                    return null
                }

                override fun getSms(): Barcode.Sms? {
                    return null
                }

                override fun getWifi(): Barcode.WiFi? {
                    return null
                }

                override fun getCalendarEvent(): Barcode.CalendarEvent? {
                    return null
                }

                // Value type 0 is returned for every code, whatever its content.
                override fun getValueType(): Int {
                    return 0
                }

                // CODE_128 is the fallback, and it is reached only for CODE_128 itself because
                // toBarcodeList has already filtered out other formats.
                override fun getFormat(): Int {
                    if (result.barcodeFormat == BarcodeFormat.QR_CODE) {
                        return Barcode.FORMAT_QR_CODE;
                    } else if (result.barcodeFormat == BarcodeFormat.EAN_13) {
                        return Barcode.FORMAT_EAN_13
                    } else if (result.barcodeFormat == BarcodeFormat.EAN_8) {
                        return Barcode.FORMAT_EAN_8
                    } else if (result.barcodeFormat == BarcodeFormat.UPC_E) {
                        return Barcode.FORMAT_UPC_E
                    } else if (result.barcodeFormat == BarcodeFormat.UPC_A) {
                        return Barcode.FORMAT_UPC_A
                    }
                    return Barcode.FORMAT_CODE_128;
                }

            })
        )
        return barcodes
    }

    private fun generateGlobeYUVLuminanceSource(
        data: ByteArray,
        dataWidth: Int,
        dataHeight: Int,
        rect: Rect
    ): PlanarYUVLuminanceSource? {
        // A null return from ScanHelper makes executeToParseWay2 skip the frame.
        return ScanHelper.buildLuminanceSource(data, dataWidth, dataHeight, rect)
    }



    //是否为空
    private fun isNullOrEmpty(obj: Any?): Boolean {
        // True for null or an empty collection; any other object, including a non-collection,
        // counts as non-empty.
        if (obj == null) {
            return true
        }
        if (obj is Collection<*>) {
            return obj.isEmpty()
        }
        return false
    }
}

/*
 * Provides a barcode scanning view on top of FreeZxingView that passes camera-open events, decoded
 * results and captured bitmaps to an optional Callback. Results decoded from a file arrive as a
 * zxing Result and are turned into the core Result with text and format. A failed file decode is
 * reported as resultBack(null). The view scans all types in ScanTypeConfig and finds its scan rect
 * and scan bar in the floor layout by id. It supplies no light or locate view.
 */
package com.gallavan.camera.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import com.talriza.core.Result
import com.talriza.core.view.FreeZxingView
import com.talriza.core.view.ScanBarCallBack
import com.talriza.core.view.ScanLightViewCallBack
import com.talriza.core.view.ScanLocViewCallBack
import com.talriza.core.zxing.ScanTypeConfig
import com.google.android.cameraview.CameraView
import com.gallavan.camera.R

open class CusScanView @JvmOverloads constructor(mContext:Context,attributeSet: AttributeSet?=null,def:Int=0):FreeZxingView(mContext,attributeSet,def){

    interface Callback{
        fun onCameraOpenBack(camera:CameraView)
        fun resultBack(content:Result?)
        fun onBitmapGetDone(bitmap:Bitmap?)
    }

    var callback:Callback? = null

    override fun resultBack(content: Result) {
        callback?.resultBack(content)
    }

    override fun onBitmapGetDone(bitmap: Bitmap?) {
        callback?.onBitmapGetDone(bitmap)
    }

    override fun resultBackFile(content: com.google.zxing.Result?) {
        super.resultBackFile(content)
        // This is the only path that hands the Callback a null result, so implementers must handle
        // null here.
        if(content == null){
            callback?.resultBack(null)
        }else {
            callback?.also {
                val result = Result()
                result.text = content.text
                result.format = content.barcodeFormat
                it.resultBack(result)
            }
        }
    }

    override fun onCameraOpenBack(camera: CameraView) {
        super.onCameraOpenBack(camera)
        callback?.onCameraOpenBack(camera)
    }

    override fun provideFloorView(): Int = R.layout.nbzxing_style1_floorview

    override fun configScanType(): ScanTypeConfig = ScanTypeConfig.ALL

    override fun provideParseRectView(): View? = findViewById<View>(R.id.scanRectView)

    override fun provideScanBarView(): ScanBarCallBack? =
        findViewById<View>(R.id.scanBarView) as? ScanBarCallBack

    override fun provideLightView(): ScanLightViewCallBack? = null

    override fun provideLocView(): ScanLocViewCallBack? = null
}

package com.talriza.module_grayscale

/**
 * The grayscale pass: stretches the luminance of a frame so its darkest pixel becomes black and its
 * brightest white, which brings out codes shot in dim or washed-out light.
 */
object GrayScaleDispatch : Dispatch {

    override fun dispatch(data: ByteArray, width: Int, height: Int) {
        val size = minOf(data.size, width * height)
        var min = 255
        var max = 0
        for (i in 0 until size) {
            val v = data[i].toInt() and 0xff
            if (v < min) min = v
            if (v > max) max = v
        }
        if (max <= min) return
        for (i in 0 until size) {
            val v = data[i].toInt() and 0xff
            data[i] = ((v - min) * 255 / (max - min)).toByte()
        }
    }
}

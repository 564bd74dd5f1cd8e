/*
 * Adapts a Luban compression listener to a file callback. It passes the compressed file only when
 * the view model judges it readable, and passes null otherwise, including on errors.
 */
package com.gallavan.app.detail.activity.vm

import java.io.File
import top.zibin.luban.OnCompressListener

class ZipImageCompressListener(
    private val callback: (File?) -> Unit,
    private val viewModel: RevealedViewModel
) : OnCompressListener {

    override fun onStart() {}

    override fun onSuccess(file: File?) {
        callback(
            if (file?.let(viewModel::isReadableUploadFile) == true) {
                file
            } else {
                null
            }
        )
    }

    override fun onError(e: Throwable?) {
        callback(null)
    }
}

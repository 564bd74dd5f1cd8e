/*
 * Wraps a file callback; invoking it always passes null to the callback.
 */
package com.gallavan.app.detail.activity.vm

import java.io.File

class ZipImageCallback(
    private val callback: (File?) -> Unit
) {
    operator fun invoke() {
        callback(null)
    }
}

/*
 * Permission dialog that fills itself with the camera permission layout and returns a fixed tag
 * for the shared show logic.
 */
package com.gallavan.core.view.permission

import android.content.Context
import android.view.View
import com.wg.module_core.R

class CameraPermissionDialog(context: Context) : PermissionDialog(context) {

    init {
        View.inflate(context, R.layout.common_dialog_permission_camera, this)
    }

    override fun tag(): String = "CameraPermissionDialog"
}

/*
 * Requests camera permission through XXPermissions. If no result has come back within 400 ms, it
 * shows a CameraPermissionDialog over the activity. The result handler cancels the pending dialog
 * job, dismisses any dialog and reports the outcome to the callback. The job and dialog fields
 * live on the lazily created shared instance, so a second request started before the first
 * finishes replaces both references. It can also check the read-media-images permission without
 * prompting.
 */
package com.gallavan.core.util

import android.app.Activity
import android.hardware.Camera
import android.util.Log

import com.gallavan.core.view.permission.CameraPermissionDialog
import com.gallavan.core.view.permission.IPermissionDialog
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.hjq.permissions.permission.base.IPermission

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PermissionUtil {

    interface OnPermissionCallback {
        fun onPermissionGetDone(success: Boolean)
    }

    private val TAG: String = "PermissionUtil"
    private var job: Job? = null
    private var dialog: IPermissionDialog? = null

    companion object {
        val shared: PermissionUtil by lazy { PermissionUtil() }
    }

    fun requestPermissionOfCamera(activity :Activity, callback: OnPermissionCallback?) {
        Log.d(TAG, "requestPermissionOfCamera: ")
        // Runs on the main thread after a 400 ms delay, so an answer that arrives sooner cancels
        // the job before any dialog is shown.
        job = GlobalScope.launch(Dispatchers.Main) {
            delay(400)
            dialog = CameraPermissionDialog(activity)
            dialog?.show(activity)
        }
        XXPermissions.with(activity)
            .permission(PermissionLists.getCameraPermission())
            .request { _, deniedList ->
                val allGranted: Boolean = deniedList.isEmpty()
                // Cancelling first stops a delayed launch from showing a dialog after the result;
                // dismiss then hides a dialog that is already shown.
                job?.cancel()
                dialog?.dismiss()
                // Success requires an empty denied list; any denied permission reports false.
                if (!allGranted) {
                    callback?.onPermissionGetDone(false)
                } else {
                    callback?.onPermissionGetDone(true)
                }
            }
    }

    private fun hasCameraPermissionLow(): Boolean {
        return try {
            val camera: Camera = Camera.open()
            val parameters = camera.parameters
            camera.parameters = parameters
            camera.release()
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Reads the current grant state only; no request dialog appears.
     */
    fun isReadMediaImagesPermissionGranted(activity: Activity): Boolean {
        val permissionList = mutableListOf<IPermission>()
        permissionList.add(PermissionLists.getReadMediaImagesPermission())
        return XXPermissions.isGrantedPermissions(activity, permissionList)
    }
}

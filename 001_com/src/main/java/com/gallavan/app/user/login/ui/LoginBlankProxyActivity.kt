/*
 * Runs one step and then closes itself. open() starts it with a type extra, and onCreate finishes
 * at once unless that type is START_CAMERA. Otherwise it asks for the camera permission. When the
 * permission is granted, it asks RouterManager to start the camera, passing START_CAMERA, commits
 * an event through UMengUtil and finishes. When it is denied, it shows a toast and finishes. Every
 * path closes the activity without a transition animation.
 */
package com.gallavan.app.user.login.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.gallavan.app.user.databinding.UserActivityLoginBlankProxyBinding
import com.gallavan.core.router.RouterManager
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.util.PermissionUtil
import com.gallavan.core.util.UMengUtil

class LoginBlankProxyActivity : BaseActivity<UserActivityLoginBlankProxyBinding>() {

    companion object {

        /**
         * Extra key read back in onCreate; a missing extra reads as 0, which is not START_CAMERA,
         * so the activity closes.
         */
        private const val TYPE = "start_type"

        //启动相机
        const val START_CAMERA = 1

        /**
         * Only START_CAMERA as the type leads to any work; any other value makes the started
         * activity close immediately.
         */
        fun open(context: Context, type: Int) {
            val intent = Intent(context, LoginBlankProxyActivity::class.java)
            intent.putExtra(TYPE, type)
            context.startActivity(intent)
        }
    }

    override fun createViewBinding(): UserActivityLoginBlankProxyBinding =
        UserActivityLoginBlankProxyBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null intent gives a null type, which also differs from START_CAMERA.
        val type = intent?.getIntExtra(TYPE, 0)

        if (type != START_CAMERA) {
            this.finish()
            this.overridePendingTransition(0, 0)
            // Returning here keeps the permission request from running on an activity that is
            // already finishing.
            return
        }

        startSearchCamera()
    }

    private fun startSearchCamera() {
        // Both branches of the callback finish the activity, so it stays open only while the
        // permission result is pending.
        PermissionUtil.shared.requestPermissionOfCamera(this, object : PermissionUtil.OnPermissionCallback {
            override fun onPermissionGetDone(success: Boolean) {

                if (success) {
                    RouterManager.shared().startCamera(this@LoginBlankProxyActivity, START_CAMERA, null)
                    UMengUtil.getInstance(this@LoginBlankProxyActivity.context).commit("3100009")
                    this@LoginBlankProxyActivity.finish()
                    this@LoginBlankProxyActivity.overridePendingTransition(0, 0)
                } else {
                    Toast.makeText(this@LoginBlankProxyActivity, "请开启相机权限", Toast.LENGTH_SHORT).show()
                    this@LoginBlankProxyActivity.finish()
                    this@LoginBlankProxyActivity.overridePendingTransition(0, 0)
                }
            }
        })
    }
}

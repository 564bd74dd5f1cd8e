/*
 * Runs a camera screen where a captured photo is saved through PhotoManager and its path is routed
 * to a crop screen, while an image picked from the system album goes to CropActivityHelper
 * instead. onViewCreated does all the wiring: it registers two activity-result launchers, links
 * the camera view to this fragment, and sets click handlers for the gallery, flash and shutter
 * buttons. onResume calls back into the camera view whenever it reports that the camera is not
 * open.
 */
package com.gallavan.camera.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.cameraview.CameraView
import com.gallavan.camera.R
import com.gallavan.camera.databinding.CameraFragmentCameraBinding
import com.gallavan.camera.util.PhotoManager
import com.gallavan.camera.widget.CusCameraView
import com.gallavan.core.router.CropActivityHelper
import com.gallavan.core.router.RouterManager
import com.gallavan.core.ui.BaseFragment
import com.gallavan.core.util.SystemUtil
import com.dalrarix.router.GoRouter

class CameraFragment : BaseFragment<CameraFragmentCameraBinding>() {

    /**
     * Both launchers are lateinit and are assigned only in onViewCreated, so reading either one
     * before that throws.
     */
    private lateinit var galleryLauncher: ActivityResultLauncher<Intent>
    private lateinit var cropImageLauncher: ActivityResultLauncher<Intent>

    override fun createViewBinding(container: ViewGroup?): CameraFragmentCameraBinding {
        return CameraFragmentCameraBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cropImageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            when(it.resultCode) {
                Activity.RESULT_OK -> {
                }
                else -> {
                }
            }
        }

        galleryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            when (it.resultCode) {
                Activity.RESULT_OK -> {
                    // If a successful result has no intent or no data Uri, the callback returns
                    // quietly and the crop screen is not opened.
                    val intent = it.data ?: return@registerForActivityResult
                    val uri = intent.data ?: return@registerForActivityResult
                    // The picked Uri is passed on as a string, and the crop result comes back
                    // through cropImageLauncher.
                    CropActivityHelper.go(requireContext(), cropImageLauncher, uri.toString(), null)
                }
                else -> {}
            }
        }

        viewBinding.cameraView.synchLifeStart(this)
        viewBinding.cameraView.callback = object : CusCameraView.Callback {
            override fun onCameraOpenBack(camera: CameraView) {
            }

            override fun onPictureTakeBack(camera: CameraView, data: ByteArray?) {
                PhotoManager.savePhoto(activity, data, object :PhotoManager.OnTakePhotoCallback {
                    override fun onSaveFinished(path: String?, e: Exception?) {
                        // A save error shows a short toast and returns, so the crop route is built
                        // only when no exception was reported; path is nullable, so it may still
                        // be null here.
                        if (e != null) {
                            Toast.makeText(activity, "保存图片失败~", Toast.LENGTH_SHORT).show()
                            return
                        }

                        val card = GoRouter.getInstance().build("/image/picture/crop/ui")
                        // The saved path reaches the crop route under the "imagePath" key.
                        card.withString("imagePath", path)
                        RouterManager.shared().startActivity(activity, card, null)
                    }
                    override fun onCameraPictureCallback(path: String?) {

                    }
                })
            }
        }

        viewBinding.gallery.setOnClickListener {
            SystemUtil.openSystemAlbum(requireActivity(), galleryLauncher)
        }

        viewBinding.flush.setOnClickListener {
            // The selection flips first, and both the icon and lightOperator read the new state:
            // when off, a tap gives true, the selected icon and lightOperator(true), and a second
            // tap reverses all three.
            viewBinding.flush.isSelected = !viewBinding.flush.isSelected
            viewBinding.flush.setImageResource(
                if (viewBinding.flush.isSelected) R.mipmap.zxing_flash_selected_icon else R.mipmap.zxing_flash_normal_icon
            )
            viewBinding.cameraView.lightOperator(viewBinding.flush.isSelected)
        }

        viewBinding.takePhoto.setOnClickListener {
            viewBinding.cameraView.takePicture()
        }
    }

    override fun onResume() {
        super.onResume()
        // unProscibeCamera is called only when the view reports that the camera is not opened.
        if (!viewBinding.cameraView.isCameraOpened) {
            viewBinding.cameraView.unProscibeCamera()
        }
    }
}

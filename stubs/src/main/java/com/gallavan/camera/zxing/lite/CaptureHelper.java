/* Stand-in: ZXingLite's capture helper (the scanning library the app vendored under this package; no registry
 * serves it). The camera is a device this host lacks: the helper opens and closes the camera manager with the
 * fragment's lifecycle and its preview takes blank frames, so no code is decoded from it. */
package com.gallavan.camera.zxing.lite;

import android.graphics.Color;
import android.view.SurfaceView;

import androidx.fragment.app.Fragment;

import com.gallavan.camera.zxing.lite.camera.CameraManager;

public class CaptureHelper {

    private final SurfaceView surfaceView;
    private final ViewfinderView viewfinderView;
    private final CameraManager cameraManager = new CameraManager();
    private CaptureListener captureListener;

    public CaptureHelper(Fragment fragment, SurfaceView surfaceView, ViewfinderView viewfinderView) {
        this.surfaceView = surfaceView;
        this.viewfinderView = viewfinderView;
    }

    public void setCaptureListener(CaptureListener captureListener) {
        this.captureListener = captureListener;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /** Opens the camera and starts the (blank) preview. */
    public void initCamera() {
        cameraManager.openDriver();
        if (surfaceView != null) {
            surfaceView.setBackgroundColor(Color.BLACK);
        }
    }

    public void restartPreview() {
        if (viewfinderView != null) {
            viewfinderView.invalidate();
        }
    }

    public void onResume() {
        initCamera();
    }

    public void onPause() {
        cameraManager.closeDriver();
    }

    public void onDestroy() {
        onPause();
        captureListener = null;
    }
}

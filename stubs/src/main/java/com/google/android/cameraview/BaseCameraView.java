/* Stand-in: CameraView fork's BaseCameraView (com.google.android.cameraview, not served by any registry). The
 * camera is a device this host lacks, so this is a plain stand-in: it opens and closes with the fragment's
 * lifecycle (onCameraOpenBack), and takePicture() hands back a blank JPEG frame (onPictureTakeBack). */
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.io.ByteArrayOutputStream;

public abstract class BaseCameraView extends FrameLayout {
    private final CameraView cameraView;

    public BaseCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cameraView = new CameraView(context);
        addView(cameraView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public int getFacing() {
        return cameraView.facing;
    }

    public void setFacing(int facing) {
        cameraView.facing = facing;
    }

    public void setZoom(float zoom) {
        cameraView.zoom = zoom;
    }

    public boolean isCameraOpened() {
        return cameraView.opened;
    }

    /** Opens the camera when the fragment resumes and closes it when it pauses or is destroyed. */
    public void synchLifeStart(Fragment fragment) {
        fragment.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) {
                unProscibeCamera();
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                onPause();
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                onDestroy();
            }
        });
    }

    /** Opens the camera if it is closed. */
    public void unProscibeCamera() {
        if (!cameraView.opened) {
            cameraView.opened = true;
            onCameraOpenBack(cameraView);
        }
    }

    public void lightOperator(boolean open) {
        cameraView.flash = open;
    }

    public void takePicture() {
        if (!cameraView.opened) {
            return;
        }
        int width = Math.max(getWidth(), 480);
        int height = Math.max(getHeight(), 640);
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        frame.recycle();
        onPictureTakeBack(cameraView, jpeg.toByteArray());
    }

    public void onPause() {
        cameraView.opened = false;
    }

    public void onDestroy() {
        cameraView.opened = false;
    }

    public void onCameraOpenBack(CameraView camera) {
    }

    public void onPictureTakeBack(CameraView camera, byte[] data) {
    }

    public void onPreviewByteBack(CameraView camera, byte[] data) {
    }
}

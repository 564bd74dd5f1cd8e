/*
 * Drives one camera scan screen from a fragment's lifecycle calls: onCreate starts a decode
 * thread, onResume opens the camera once a surface exists, onPause closes it, and onDestroy stops
 * the thread. Frames are armed one at a time with a one-shot preview callback. Each armed frame is
 * rotated and decoded on the worker thread, and the outcome is posted to the main thread, which
 * either delivers the result or re-arms the callback for the next frame. The camera and hasSurface
 * are handled from lifecycle and surface callbacks, while the reader is used only from decode.
 */
package com.gallavan.core.zxing.lite;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.king.view.viewfinderview.ViewfinderView;

/**
 * Runs a scan for CaptureFragment: shows the back camera's preview on the surface while the
 * fragment is resumed, decodes preview frames with ZXing one at a time on a worker thread, and
 * hands the first code found to the callback on the main thread. A result the callback does not
 * take goes back to the activity as the "SCAN_RESULT" extra, and the activity finishes.
 */
public class CaptureHelper implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "CaptureHelper";
    public static final String SCAN_RESULT = "SCAN_RESULT";

    private final Fragment fragment;
    private final SurfaceView surfaceView;
    private final ViewfinderView viewfinderView;
    /**
     * Kept across frames; decode resets it after every attempt so nothing from one frame carries
     * into the next.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Decode outcomes are posted here so the camera and the callback are touched back on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CaptureCallback captureCallback;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private Camera camera;
    /**
     * True between surfaceCreated and surfaceDestroyed; it decides whether onResume can open the
     * camera at once or must wait for surfaceCreated.
     */
    private boolean hasSurface;

    public CaptureHelper(Fragment fragment, SurfaceView surfaceView, ViewfinderView viewfinderView) {
        this.fragment = fragment;
        this.surfaceView = surfaceView;
        this.viewfinderView = viewfinderView;
    }

    public void setCaptureCallback(CaptureCallback captureCallback) {
        this.captureCallback = captureCallback;
    }

    /**
     * Must run before frames arrive: until decodeHandler exists, onPreviewFrame drops every frame.
     */
    public void onCreate() {
        decodeThread = new HandlerThread(TAG);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
    }

    public void onResume() {
        SurfaceHolder holder = surfaceView.getHolder();
        // Returning from pause, the surface may still exist, so surfaceCreated will not fire again
        // and the camera is opened here; otherwise opening waits for surfaceCreated.
        if (hasSurface) {
            openCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    public void onPause() {
        closeCamera();
        // With a live surface the callback stays registered so surfaceDestroyed can still clear
        // hasSurface; without one it is removed, and onResume adds it again.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
    }

    public void onDestroy() {
        if (decodeThread != null) {
            // Quitting the looper drops any decode still queued on the worker.
            decodeThread.quit();
        }
    }

    private void openCamera(SurfaceHolder holder) {
        // A second surfaceCreated or onResume must not open the camera twice.
        if (camera != null) return;
        try {
            camera = Camera.open();
            // Camera.open returns null on a device with no back-facing camera, which leaves the
            // screen without preview.
            if (camera == null) return;
            // This rotates only what is drawn on screen; the frame bytes keep the sensor's
            // orientation, which is why decode rotates them itself.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Armed after the preview starts, it fires for a single frame and is re-armed only
            // after that frame's decode fails, so at most one frame is in flight.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // No back camera, no permission, or the camera is in use: the screen stays without preview.
            Log.e(TAG, "camera not opened", e);
            // Releases a camera that opened but failed later, and nulls the field so the next
            // onResume or surfaceCreated can try again.
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera == null) return;
        // Disarmed before release so no frame is delivered for a released camera.
        camera.setOneShotPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // The camera is null once closeCamera has run, so a frame arriving after pause is ignored
        // and the callback is not re-armed.
        if (data == null || decodeHandler == null || camera == null) return;
        // The size is read here on the main thread, so the worker never touches the camera.
        final Camera.Size size = cam.getParameters().getPreviewSize();
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                decode(data, size.width, size.height);
            }
        });
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            // After rotation the image is height wide and width tall, hence the swapped
            // dimensions, and the crop covers the whole rotated frame. For a 640x480 preview the
            // source is 480 wide and 640 tall.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotate(data, width, height), height, width, 0, 0, height, width, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame
        } finally {
            // Runs on success and failure alike, clearing the reader's state before the next
            // frame.
            reader.reset();
        }
        final Result found = result;
        // Both outcomes go to the main thread: a result is delivered, and a miss re-arms the
        // one-shot callback if the camera is still open.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (found != null) {
                    onResult(found);
                } else if (camera != null) {
                    camera.setOneShotPreviewCallback(CaptureHelper.this);
                }
            }
        });
    }

    /**
     * Turns the luminance plane a quarter turn clockwise, reading only the first width*height
     * bytes. Pixel (x, y) lands at row x, column height-1-y of a height-wide image; with width 4
     * and height 2, pixel (0,0) goes to index 1 and pixel (3,1) to index 6.
     */
    private static byte[] rotate(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        return rotated;
    }

    private void onResult(Result result) {
        // A callback that returns true owns the result and the activity stays open; false, or no
        // callback, falls through to finishing.
        if (captureCallback != null && captureCallback.onScanResult(result)) {
            return;
        }
        Activity activity = fragment.getActivity();
        // A fragment already detached from its activity has nowhere to return the text, so the
        // result is dropped.
        if (activity == null) return;
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(SCAN_RESULT, result.getText()));
        activity.finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against opening again if the holder reports creation twice.
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not closed here; onPause does that, and the next onResume waits for a
        // fresh surfaceCreated.
        hasSurface = false;
    }
}

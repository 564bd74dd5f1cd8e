/*
 * Base fragment for a camera scan screen. It inflates a layout, finds the preview surface and the
 * viewfinder, and builds a CaptureHelper that runs the camera and reports decodes back through
 * onScanResult. Subclasses change it through getLayoutId, the view id getters, shouldInflate and
 * initViews, and lifecycle calls are passed on to the helper. captureHelper is created in
 * initViews during onCreateView, so getCameraManager and getCaptureHelper work only after that.
 */
package com.gallavan.camera.zxing.lite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gallavan.camera.R;
import com.gallavan.camera.zxing.lite.camera.CameraManager;
import com.google.zxing.Result;

public class CaptureFragment extends Fragment implements CaptureListener {

    private View rootView;
    private CaptureHelper captureHelper;
    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;

    public CameraManager getCameraManager() {
        return captureHelper.getCameraManager();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        captureHelper.initCamera();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // shouldInflate returns true here, so the layout from getLayoutId is inflated each time
        // the view is created.
        if (shouldInflate(getLayoutId())) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }

        // initViews runs after inflation and before the view is returned; overrides must call
        // super first so the helper and the viewfinder exist, as ZXingFragment does.
        initViews();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        captureHelper.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        captureHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        captureHelper.onResume();
    }

    /**
     * Default handler that returns false; subclasses override it to act on decodes.
     */
    @Override
    public boolean onScanResult(Result result) {
        return false;
    }

    public CaptureHelper getCaptureHelper() {
        return captureHelper;
    }

    public int getLayoutId() {
        return R.layout.zxl_capture;
    }

    public View getRootView() {
        return rootView;
    }

    public int getSurfaceViewId() {
        return R.id.surfaceView;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public int getViewfinderViewId() {
        return R.id.viewfinderView;
    }

    /**
     * Order matters: the views must be found before the helper that takes them is built, and the
     * listener is set before the camera starts.
     */
    public void initViews() {
        surfaceView = rootView.findViewById(getSurfaceViewId());
        viewfinderView = rootView.findViewById(getViewfinderViewId());
        captureHelper = new CaptureHelper(this, surfaceView, viewfinderView);
        captureHelper.setCaptureListener(this);
        captureHelper.initCamera();
    }

    public boolean shouldInflate(@LayoutRes int layoutId) {
        return true;
    }
}

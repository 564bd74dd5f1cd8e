/*
 * Hosts a barcode scanning screen: onCreateView inflates the layout, finds the surface and
 * viewfinder views by overridable ids, and builds a CaptureHelper with this fragment as its
 * callback. onActivityCreated, onResume, onPause and onDestroy then forward to that helper, so
 * initCapture must have run in onCreateView before any of them.
 */
package com.gallavan.core.zxing.lite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.zxing.Result;
import com.king.view.viewfinderview.ViewfinderView;
import com.wg.module_core.R;

/**
 * 直接扫描Fragment,可以继承后改写Layout，但是ID必须相同
 */
public class CaptureFragment extends Fragment implements CaptureCallback {

    private CaptureHelper captureHelper;
    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;

    private View rootView;


    @LayoutRes
    public int getLayoutId() {
        return R.layout.zxl_capture;
    }

    @IdRes
    public int getSurfaceViewId() {
        return R.id.surfaceView;
    }

    @IdRes
    public int getViewfinderViewId() {
        return R.id.viewfinderView;
    }

    /**
     * rootView is assigned only when this returns true; the default always inflates getLayoutId().
     */
    public boolean shouldInflate(@LayoutRes int layout) {
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // captureHelper already exists here because onCreateView, which calls initCapture, runs
        // before onActivityCreated.
        captureHelper.onCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (shouldInflate(getLayoutId())) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        initCapture();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        captureHelper.onDestroy();
    }

    public void initCapture() {
        // Both lookups use the id getters, so an overriding layout must hold views of these exact
        // types under those ids, or the casts fail.
        surfaceView = (SurfaceView) rootView.findViewById(getSurfaceViewId());
        viewfinderView = (ViewfinderView) rootView.findViewById(getViewfinderViewId());

        captureHelper = new CaptureHelper(this, surfaceView, viewfinderView);
        captureHelper.setCaptureCallback(this);
    }

    @Override
    public boolean onScanResult(Result result) {
        return false;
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
}

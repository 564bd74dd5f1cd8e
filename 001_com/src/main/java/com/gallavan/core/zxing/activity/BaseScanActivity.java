/*
 * Base activity for a full-screen code scanner. onCreate shows the capture layout and puts a
 * loading layer over the camera preview. It then hands the surface and viewfinder to a
 * CaptureHelper, which starts the camera. The activity's resume, pause and destroy steps are
 * forwarded to that helper. Each decoded result arrives through CaptureListener, turns on the
 * loading layer, and goes to the subclass's onScanResult as a QR or bar code with its text.
 */
package com.gallavan.core.zxing.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.gallavan.camera.R;
import com.gallavan.camera.zxing.lite.CaptureHelper;
import com.gallavan.camera.zxing.lite.CaptureListener;
import com.gallavan.camera.zxing.lite.ViewfinderView;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.zxing.code.CodeType;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

/**
 * A full-screen scanner: the camera preview with its viewfinder; each code it reads goes to onScanResult with its
 * kind.
 */
public abstract class BaseScanActivity extends CommonBaseMVPActivity implements CaptureListener {

    private CaptureHelper captureHelper;
    private ViewfinderView viewfinderView;
    private GWDLoadingLayout loadingView;

    public abstract void onScanResult(CodeType type, String text);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxl_capture);
        viewfinderView = findViewById(R.id.viewfinderView);
        SurfaceView surfaceView = findViewById(R.id.surfaceView);
        // Added last to the preview's parent at full size, so it is drawn above the earlier
        // children.
        loadingView = new GWDLoadingLayout(this);
        ((ViewGroup) surfaceView.getParent()).addView(loadingView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        captureHelper = new CaptureHelper(null, surfaceView, viewfinderView);
        captureHelper.setCaptureListener(this);
        captureHelper.initCamera();
    }

    @Override
    public boolean onScanResult(Result result) {
        // A null result is refused with false and changes nothing.
        if (result == null) {
            return false;
        }
        // The loading layer is started before the subclass sees the result; the subclass can reach
        // it through getLoadingView.
        loadingView.startLoading();
        // Only QR_CODE maps to QR_CODE; every other ZXing format is reported as BAR_CODE.
        onScanResult(result.getBarcodeFormat() == BarcodeFormat.QR_CODE ? CodeType.QR_CODE : CodeType.BAR_CODE,
                result.getText());
        return true;
    }

    public GWDLoadingLayout getLoadingView() {
        return loadingView;
    }

    public void restartPreview() {
        captureHelper.restartPreview();
    }

    /** Opens WeChat's own scanner, for a code that only WeChat reads. */
    protected void openWeixin() {
        Intent intent = new Intent();
        // Starts another app's launcher activity by explicit component, with a scanner shortcut
        // extra. NEW_TASK opens it in its own task. startActivity throws ActivityNotFoundException
        // when that component is not installed.
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
        intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void showTip(String tip) {
        viewfinderView.setTips(tip);
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureHelper.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is released after the activity's own teardown has run.
        captureHelper.onDestroy();
    }
}

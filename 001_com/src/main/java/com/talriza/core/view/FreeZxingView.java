package com.talriza.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.gallavan.camera.util.ImageScanner;
import com.google.android.cameraview.BaseCameraView;
import com.google.zxing.DecodeHintType;
import com.talriza.core.Result;
import com.talriza.core.zxing.ScanTypeConfig;

import java.util.EnumMap;
import java.util.Map;

/**
 * The scanner's camera view: the camera (BaseCameraView) under a floor of views that the subclass provides
 * (its layout, scan area, scan line, torch and location views), and the code types it looks for. A picture
 * file is decoded with ZXing off the main thread and handed back through resultBackFile.
 */
public abstract class FreeZxingView extends BaseCameraView {
    private static final int MAX_SIDE = 1600;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FreeZxingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(provideFloorView(), this, true);
    }

    public abstract int provideFloorView();

    public abstract ScanTypeConfig configScanType();

    public abstract View provideParseRectView();

    public abstract ScanBarCallBack provideScanBarView();

    public abstract ScanLightViewCallBack provideLightView();

    public abstract ScanLocViewCallBack provideLocView();

    /** A code found by the camera. */
    public abstract void resultBack(Result content);

    /** The picture the last decode read, or null. */
    public abstract void onBitmapGetDone(Bitmap bitmap);

    /** The code read from a picture file, or null when it holds none. */
    public void resultBackFile(com.google.zxing.Result content) {
    }

    /** Reads the code in the picture at path and hands it to resultBackFile on the main thread. */
    public void parseFile(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decodeBitmap(path);
                final com.google.zxing.Result result = bitmap == null ? null : decode(bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onBitmapGetDone(bitmap);
                        resultBackFile(result);
                    }
                });
            }
        }, "FreeZxingView").start();
    }

    private static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private com.google.zxing.Result decode(Bitmap bitmap) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, configScanType().formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        return ImageScanner.decode(bitmap, hints);
    }
}

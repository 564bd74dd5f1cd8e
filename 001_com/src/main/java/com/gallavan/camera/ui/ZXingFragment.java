/*
 * Runs the scanner screen on top of CaptureFragment and turns a barcode, read from the camera
 * preview or from a picked gallery image, into a search. QR codes go to
 * SearchManager.searchQrCode, which returns its result at once. Other formats go to searchImage,
 * whose callback restarts the preview and then opens the search screen or shows a failure tip.
 * Tips appear in the viewfinder and are cleared by a single replaceable 3-second timer. initViews
 * adds a flash toggle and a gallery button; it is called from the base class while the view is
 * created.
 */
package com.gallavan.camera.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.gallavan.camera.R;
import com.gallavan.camera.zxing.lite.CaptureFragment;
import com.gallavan.core.router.Router;
import com.gallavan.core.router.param.SearchParam;
import com.gallavan.camera.util.GalleryUtils;
import com.gallavan.camera.util.ImageScanner;
import com.gallavan.camera.util.ScanCache;
import com.gallavan.camera.util.SearchManager;
import com.gallavan.camera.util.SearchType;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ZXingFragment extends CaptureFragment {

    private ImageView flashView;
    private ImageView pictureSelectView;

    public static ZXingFragment newInstance() {
        return new ZXingFragment();
    }

    /**
     * The return value becomes onScanResult's result. For non-QR types it is always true, returned
     * before the asynchronous callback runs.
     */
    private boolean searchByType(SearchType type, String keyword) {
        switch (type) {
            case QR_CODE:
                return SearchManager.getInstance().searchQrCode(
                        requireActivity(), keyword
                );
            default:
                SearchManager.getInstance().searchImage(getActivity(), keyword, new SearchManager.SearchCallback() {
                    @Override
                    public void onSearchResult(String result, Exception e) {
                        // The preview is restarted first, whatever the outcome, so scanning can go
                        // on after a failure.
                        getCaptureHelper().restartPreview();
                        if (e != null) {
                            scheduleTipsReset();
                            showTips(getString(R.string.gallavan_capture_search_failed));
                            return;
                        }
                        // A search that ends with no error but with a null result counts as a
                        // failure.
                        if (result == null) {
                            scheduleTipsReset();
                            showTips(getString(R.string.gallavan_capture_search_failed));
                            return;
                        }

                        SearchParam searchParam = new SearchParam.Builder()
                                .setWord(result)
                                .build();
                        Router.getInstance().openSearch(getActivity(), searchParam, null);
                    }
                });
                return true;
        }
    }

    /**
     * Flash state the user wants. initViews applies it again, so a recreated view keeps the
     * toggle.
     */
    private boolean flashOn;
    private Disposable timerDisposable;

    protected void scheduleTipsReset() {
        // Each call cancels the pending timer, so only the newest tip's countdown clears the
        // viewfinder; an older timer could otherwise clear a newer tip early.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        // The delay runs on the computation scheduler and the clear runs on the main thread,
        // because setTips changes a view.
        timerDisposable = Observable.timer(3000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long since) throws Exception {
                        showTips(null);
                    }
                });
    }

    protected void showTips(String text) {
        getViewfinderView().setTips(text);
    }

    /**
     * The icon and the torch are updated before flashOn is stored, so the click handler's !flashOn
     * toggles from the state just applied.
     */
    public void setFlashOn(boolean flashOn) {
        getCameraManager().turnOffFlash();
        if (!flashOn) {
            flashView.setImageResource(R.mipmap.zxing_flash_normal_icon);
            getCameraManager().turnOffFlash();
        } else {
            flashView.setImageResource(R.mipmap.zxing_flash_selected_icon);
            getCameraManager().turnOnFlash();
        }
        this.flashOn = flashOn;
    }

    @Override
    public boolean onScanResult(Result result) {
        // A null result shows the failure tip and still returns true.
        if (result == null) {
            scheduleTipsReset();
            showTips(getString(R.string.gallavan_capture_search_failed));
            return true;
        }

        BarcodeFormat type = result.getBarcodeFormat();
        boolean hasResult = false;
        // A missing format is treated as EAN_13, which falls to the default branch, so the text
        // goes to image search.
        if (type == null) {
            type = BarcodeFormat.EAN_13;
        }

        switch (type) {
            case QR_CODE:
                hasResult = searchByType(SearchType.QR_CODE, result.getText());
                break;
            default:
                hasResult = searchByType(SearchType.Other, result.getText());
                break;
        }
        return hasResult;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4134: image picked from the gallery
        if (requestCode == 4134 && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            Result result = ImageScanner.scanImage(getActivity(), uri, false);
            if (result == null) {
                scheduleTipsReset();
                showTips(getString(R.string.gallavan_capture_crash_gallery));
                return;
            }
            // This path has no caller waiting, so the boolean from onScanResult is dropped.
            onScanResult(result);
        }
    }

    @Override
    public void onDestroy() {
        // The scan cache is cleared before the base class's helper is destroyed.
        ScanCache.clear();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // A tip still showing when the fragment stops is cleared 3 seconds later.
        scheduleTipsReset();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_capture_layout;
    }

    @Override
    public void initViews() {
        super.initViews();
        flashView = getRootView().findViewById(R.id.zxing_flash_icon);
        pictureSelectView = getRootView().findViewById(R.id.zxing_picture_select_icon);

        // Devices without a flash only get the no-flash icon; the others get the remembered state
        // applied to both the icon and the torch.
        if (!getCameraManager().hasFlash()) {
            flashView.setImageResource(R.mipmap.zxing_flash_no_have_icon);
        } else {
            setFlashOn(flashOn);
        }

        flashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFlashOn(!flashOn);
            }
        });

        pictureSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 4134 matches the check in onActivityResult.
                GalleryUtils.openGallery(getActivity(), 4134);
            }
        });
    }
}

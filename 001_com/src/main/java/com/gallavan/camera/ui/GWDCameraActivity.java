/*
 * Hosts either a barcode scanner fragment or a camera fragment in R.id.framelayout and switches
 * between them from two label views that act as tabs. The starting mode arrives as a sticky
 * ParamEvent<CameraParam> on the main thread and is then removed, so it is used only once.
 * onCreate reads pendingMode to choose the fragment; if no event has set it by then, it stays 0
 * and the scanner opens. currentFragment is shared state: the show methods use it to skip a
 * replacement that is not needed, and onActivityResult passes results on to it.
 */
package com.gallavan.camera.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gallavan.camera.R;
import com.gallavan.core.router.param.CameraParam;
import com.gallavan.core.router.param.ParamEvent;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;

import com.gallavan.core.util.LayoutUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/camera/ui")
public class GWDCameraActivity extends CommonBaseMVPActivity {

    @BindView(R.id.app_bar)
    View mAppBar;
    @BindView(R.id.zxing)
    TextView mTVZXing;
    @BindView(R.id.take_photo)
    TextView mTVTakePhoto;

    /**
     * Mode taken from the latest CameraParam event; as an int field it starts at 0.
     */
    private int pendingMode;
    /**
     * The fragment currently in R.id.framelayout, which also receives the forwarded activity
     * results.
     */
    private Fragment currentFragment;

    /**
     * Moves the app bar down by the status bar height. The cast expects the app bar's parent to be
     * a ConstraintLayout.
     */
    protected void applyStatusBarHeight(int statusBarHeight) {
        int topMargin = statusBarHeight;
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) mAppBar.getLayoutParams();
        layoutParams.topMargin  = topMargin;
        mAppBar.setLayoutParams(layoutParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void handlerEvent(ParamEvent<CameraParam> event) {
        if (event == null) { return; }
        // Generic types are erased, so the payload's runtime type is checked here; a null param
        // also fails instanceof and is ignored.
        if (!(event.getParam() instanceof CameraParam)) {
            return;
        }
        CameraParam param = event.getParam();
        this.pendingMode = param.getMode();
        // Removing the sticky event stops a later registration from getting the same mode again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ZXingFragment asks GalleryUtils to open the gallery with the activity and request code
        // 4134, then checks that code in its own onActivityResult; this call lets it see the
        // result.
        if (null != currentFragment) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gwd_camera);
        ButterKnife.bind(this);
        if (needMarginTop()) {
            int statusBarHeight = LayoutUtils.statusBarHeight();
            applyStatusBarHeight(statusBarHeight);
        }

        // After recreation the fragment manager has already restored the hosted fragment, so it is
        // taken from the container and not rebuilt. A restored CameraFragment forces mode 1, so
        // showCameraFragment only styles the tabs and returns early.
        if (savedInstanceState != null) {
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.framelayout);
            if (currentFragment instanceof CameraFragment) {
                pendingMode = 1;
            }
        }

        // 0 opens the scanner, 1 the camera; other modes show nothing
        switch (pendingMode) {
            case 0:
                showZXingFragment();
                break;
            case 1:
                showCameraFragment();
                break;
        }
    }

    @OnClick(R.id.zxing)
    void onClickZXing() {
        showZXingFragment();
    }

    @OnClick(R.id.take_photo)
    void onClickTakePhoto() {
        showCameraFragment();
    }

    @OnClick(R.id.back)
    void onClickBack() {
        finish();
    }

    // Private Method
    private void showCameraFragment() {

        // The scanner label is unbolded and dimmed; postInvalidate redraws it after its paint is
        // changed directly.
        final TextPaint paint = mTVZXing.getPaint();
        paint.setFakeBoldText(false);
        mTVZXing.postInvalidate();
        mTVZXing.setTextColor(Color.parseColor("#99FFFFFF"));

        final TextPaint cameraPaint = mTVTakePhoto.getPaint();
        cameraPaint.setFakeBoldText(true);
        mTVTakePhoto.postInvalidate();
        mTVTakePhoto.setTextColor(Color.parseColor("#FFFFFF"));

        // The tab styles are set before this check, so they match the selection even when the
        // fragment is already on screen.
        if (currentFragment instanceof CameraFragment) {
            return;
        }

        currentFragment = new CameraFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes the previous fragment, so each switch builds a new one without the
        // other's state; commit runs asynchronously.
        transaction.replace(R.id.framelayout, currentFragment).commit();
    }

    private void showZXingFragment() {
        final TextPaint paint = mTVZXing.getPaint();
        paint.setFakeBoldText(true);
        mTVZXing.postInvalidate();
        mTVZXing.setTextColor(Color.parseColor("#FFFFFF"));

        final TextPaint cameraPaint = mTVTakePhoto.getPaint();
        cameraPaint.setFakeBoldText(false);
        mTVTakePhoto.postInvalidate();
        mTVTakePhoto.setTextColor(Color.parseColor("#99FFFFFF"));

        // Same early return as in showCameraFragment, after the tabs have been restyled.
        if (currentFragment instanceof ZXingFragment) {
            return;
        }

        currentFragment = ZXingFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.framelayout, currentFragment).commit();
    }
}

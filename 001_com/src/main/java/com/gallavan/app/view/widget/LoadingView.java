/*
 * Covers the screen with its own overlay window holding a centered, animated logo while work is in
 * progress. show adds the window and starts the logo animation; hide removes the window and stops
 * the animation. Each is guarded by isShown, so repeated calls while already shown or already
 * hidden do nothing.
 */
package com.gallavan.app.view.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.gallavan.app.R;
import com.gallavan.core.view.GWDLogoView;

/**
 * 加载界面，全屏显示
 * 使用方法：
 * 1.new LoadingView(context)
 * 2.show()
 */
public class LoadingView extends RelativeLayout {

    private GWDLogoView mLoadingView;

    public LoadingView(Context context) {
        super(context);

        init();
    }

    public void hide() {
        if (isShown()) {
            try {
                WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeViewImmediate(this);
                mLoadingView.endAnimating();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void show() {
        if (!isShown()) {
            // Without FLAG_NOT_TOUCHABLE, the full-screen window receives the touches in its
            // bounds, while FLAG_NOT_FOCUSABLE keeps key focus with the window below; the
            // translucent-status flag is added only from KitKat.
            WindowManager.LayoutParams wmSurfaceLayoutParams =
                    new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS :
                                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSPARENT);
            try {
                WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                windowManager.addView(this, wmSurfaceLayoutParams);
                // The animation starts only once addView has returned, so it never runs for a
                // window that failed to attach.
                mLoadingView.startAnimating();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    private void init() {
        mLoadingView = new GWDLogoView(getContext());
        // Sized from the layout params the logo view already carries and centered with -1
        // (RelativeLayout.TRUE), with the logo_view drawable as its background.
        RelativeLayout.LayoutParams loadingViewLayoutParams = new RelativeLayout.LayoutParams(mLoadingView.getLayoutParams().width, mLoadingView.getLayoutParams().height);
        loadingViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        mLoadingView.setLayoutParams(loadingViewLayoutParams);
        mLoadingView.setBackgroundResource(R.drawable.logo_view);
        addView(mLoadingView);
    }
}

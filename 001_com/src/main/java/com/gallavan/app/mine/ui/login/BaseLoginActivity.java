package com.gallavan.app.mine.ui.login;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.gallavan.core.observer.ObserverRegistry;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.view.GWDLoadingLayout;

/**
 * Base of the older login screen: shows the subclass's layout with a loading layer over it
 * (loadingView, hidden until a page reports that it is loading) and hears its pages' events.
 */
public abstract class BaseLoginActivity extends CommonBaseMVPActivity {
    protected GWDLoadingLayout loadingView;
    private boolean translucentStatusBar;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        loadingView = new GWDLoadingLayout(this);
        loadingView.setVisibility(View.GONE);
        addContentView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ObserverRegistry.getInstance().track(this);
    }

    /**
     * Draws the screen under a transparent status bar; the subclass then keeps its top views below it.
     */
    protected void initWindow() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        translucentStatusBar = true;
    }

    protected boolean isTranslucentStatusBar() {
        return translucentStatusBar;
    }

    @Override
    protected void onDestroy() {
        ObserverRegistry.getInstance().unregister(this);
        super.onDestroy();
    }
}

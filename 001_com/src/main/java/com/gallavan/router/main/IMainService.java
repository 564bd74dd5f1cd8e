package com.gallavan.router.main;

import android.app.Activity;
import android.view.View;

import com.dalrarix.router.interfaces.IService;

/**
 * The main module's service: app config refresh, home navigation and tab switches, asked for by
 * the other modules through the router.
 */
public interface IMainService extends IService {

    void onGetAppConfig();

    void onGetAppConfigRefresh();

    void onGetConfigRegexFlushCache();

    void toggleAllCategories(boolean open);

    void autoRefreshOfPrefer();

    void setCurrentFollowPage();

    void setCurrentWorthPage();

    void removeAllTip();

    void disposeAccount();

    void setBottomView(View view);

    void restartRequestClipText(Activity activity);

    /** The search box of a page of the main screen got or lost the focus. */
    void onSearchFocusChanged(boolean hasFocus);
}

/*
 * Implements the router's main-service interface by handing each call to one of three places: a
 * HomeModel for app-config work, LiveEventBus channels keyed by fixed strings, or the shared
 * ClipManagerNew. Only two fields hold state. The HomeModel is created by whichever config method
 * runs first and is reused after that. The bottom view stays null until setBottomView stores it,
 * and until then onSearchFocusChanged does nothing.
 */
package com.gallavan.app.config;

import android.app.Activity;
import android.view.View;

import com.gallavan.app.common.util.ClipManagerNew;
import com.gallavan.app.home.model.HomeModel;
import com.gallavan.router.main.IMainService;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class MainService implements IMainService {
    /**
     * Null until the first of the three config methods runs; each of them checks for null before
     * use, so all config calls share one instance.
     */
    private HomeModel mHomeModel;

    /**
     * Replaced on each setBottomView call; this class only changes its visibility.
     */
    private View bottomView;

    @Override
    public void init() {

    }

    @Override
    public void onGetAppConfig() {
        if (mHomeModel == null) {
            mHomeModel = new HomeModel();
        }
        // The false flag is passed unchanged to HomeModel, which decides what it means.
        mHomeModel.updateAppConfig(false);
    }

    @Override
    public void onGetAppConfigRefresh() {
        if (mHomeModel == null) {
            mHomeModel = new HomeModel();
        }
        mHomeModel.updateAppConfigByDevelop();
    }

    @Override
    public void onGetConfigRegexFlushCache() {
        if (mHomeModel == null) {
            mHomeModel = new HomeModel();
        }
        mHomeModel.flushConfigRegex();
    }

    @Override
    public void toggleAllCategories(boolean open) {
        // Delivery depends on the receiver subscribing with exactly this key string, so renaming
        // it on either side silently stops the message.
        LiveEventBus.get("_msg_app_navigetor_status_changed").post(open);
    }

    @Override
    public void autoRefreshOfPrefer() {
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:SERVICE_HOME_SCROLL_TO_TOP").post(true);
    }

    @Override
    public void setCurrentFollowPage() {
        // The follow and worth page calls both post 1003, so receivers can only tell them apart by
        // the event key.
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:SERVICE_SCROLL_FOLLOW_PAGE").post(1003);
    }

    @Override
    public void setCurrentWorthPage() {
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:SERVICE_SCROLL_WORTH_PAGE").post(1003);
    }

    @Override
    public void removeAllTip() {
        // The posted 0 is a fixed payload; the key alone selects the action.
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:SERVICE_REMOVE_TIPS").post(0);
    }

    @Override
    public void disposeAccount() {
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:SERVICE_DISPOSE_ACCOUNT").post(0);
    }

    @Override
    public void setBottomView(View view) {
        this.bottomView = view;
    }

    @Override
    public void restartRequestClipText(Activity activity) {
        ClipManagerNew.Companion.getShared().requestCopyUrl(activity, "ClipManagerNewClipText1");
    }

    /** While a page's search box has the focus, the main screen's bottom bar gives it the room. */
    @Override
    public void onSearchFocusChanged(boolean hasFocus) {
        if (bottomView != null) {
            bottomView.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
        }
    }
}

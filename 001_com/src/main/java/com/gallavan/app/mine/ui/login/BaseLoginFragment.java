package com.gallavan.app.mine.ui.login;

import android.os.Bundle;
import android.view.View;

import com.gallavan.core.observer.ObserverRegistry;
import com.gallavan.core.ui.mvp.CommonBaseMVPFragment;

/**
 * Base of the older login screen's pages (GWDFastLoginActivity's pager): a page tells the screen
 * that it is loading, has finished or has signed in by posting a FragmentEvent on EventBus, and
 * hears of its view and of its page being shown or left.
 */
public abstract class BaseLoginFragment extends CommonBaseMVPFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObserverRegistry.getInstance().track(this);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        onViewCreated(rootView);
    }

    protected void onViewCreated(View rootView) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onUserVisibleChanged(isVisibleToUser);
        onVisibleChanged(isVisibleToUser);
    }

    protected void onUserVisibleChanged(boolean isVisibleToUser) {
    }

    protected void onVisibleChanged(boolean visible) {
    }

    @Override
    public void onDestroy() {
        ObserverRegistry.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * What a page tells its screen: message is "_msg_is_logding", "_msg_id_load_finished",
     * "_msg_sigin_success" or "_msg_fast_login_code_did_changed"; sender is the page.
     */
    public static class FragmentEvent {
        public final String message;
        public final Object sender;

        public FragmentEvent(String message, Object sender) {
            this.message = message;
            this.sender = sender;
        }
    }
}

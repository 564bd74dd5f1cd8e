/*
 * Confirms and carries out account deletion through the user service. Tapping confirm sends one
 * dispose request. Its callback either re-enables the button and shows a toast for the kind of
 * failure, or signs the user out, logs a tracking event, shows a success toast and closes the
 * screen three seconds later. The back button closes the screen at once, and LogoutRouter is the
 * builder used to open this activity.
 */
package com.gallavan.app.mine.ui.person;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavan.app.R;
import com.gallavan.core.exception.CollectionUtils;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.DensityUtil;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.view.TipToast;
import com.gallavan.router.user.IUserService;
import com.gyf.barlibrary.ImmersionBar;

public class LogoutActivity extends CommonBaseMVPActivity {

    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.app_bar)
    RelativeLayout appBar;

    @OnClick(R.id.come_back)
    void onClickComeBack() {
        LogoutActivity.this.finish();
    }

    @OnClick(R.id.tv_sure)
    void onClickLogout() {
        // Disabled before the request so repeated taps cannot start a second logout. It is turned
        // back on if the request fails.
        tvSure.setClickable(false);

        if (iUserService != null) {
            iUserService.dispose(new IUserService.OnOperatCallBack() {
                @Override
                public void dispose(int code, String msg, Exception error) {
                    // On failure the button becomes clickable again so the user can retry. Network
                    // errors show the exception's own message, timeouts show the network_timeout
                    // string, and any other error shows a fixed failure text.
                    if (error != null) {
                        tvSure.setClickable(true);
                        if (CollectionUtils.isNetworkError(error)) {
                            TipToast.make(LogoutActivity.this, 0, R.drawable.toast_type_1, error.getMessage()).show();
                        } else if (CollectionUtils.isTimeoutError(error)) {
                            TipToast.make(LogoutActivity.this, 0, R.drawable.toast_type_1, LogoutActivity.this.getResources().getString(R.string.network_timeout)).show();
                        } else {
                            TipToast.make(LogoutActivity.this, 0, R.drawable.toast_type_1, "注销失败，请稍后重试").show();
                        }
                    } else {
                        if (iUserService != null) {
                            iUserService.signOut(null);
                        }
                        EventTracker.getInstance(LogoutActivity.this).onEvent("700018");
                        TipToast.make(LogoutActivity.this, 0, R.drawable.toast_type_1, "注销成功").show();
                        // The finish is posted with a 3000 ms delay so the success toast stays
                        // visible before the screen closes. The button stays disabled during that
                        // time, so no second request can start.
                        tvSure.postDelayed(LogoutActivity.this::finish, 3000L);
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
        ButterKnife.bind(this);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
        // When needMarginTop holds, the app bar is pushed down by the status bar height so its
        // content sits below the status bar.
        if (needMarginTop()) {
            LinearLayout.LayoutParams appBarLayoutParams = (LinearLayout.LayoutParams)appBar.getLayoutParams();
            appBarLayoutParams.topMargin = DensityUtil.getStatusBarHeight();
            appBar.setLayoutParams(appBarLayoutParams);
        }
    }

    /**
     * Ties the base builder to this screen by returning LogoutActivity as its activity class.
     */
    public static class LogoutRouter extends CommonBaseMVPActivity.BaseBuilder {
        public LogoutRouter(Context activity) {
            super(activity);
        }

        @Override
        protected Class<?> getActivityClass() {
            return LogoutActivity.class;
        }
    }
}

package com.gallavan.app.mine.ui.person;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavan.core.net.NetworkErrors;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.DensityUtil;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.view.TipToast;
import com.gallavan.router.user.IUserService;
import com.gyf.barlibrary.ImmersionBar;

/**
 * Confirmation screen that calls userService.logout and clears the stored user info and token when
 * it succeeds.
 */
public class LogoutActivity extends CommonBaseMVPActivity {

    @BindView(2131231773)
    TextView tvSure;
    @BindView(2131230831)
    RelativeLayout appBar;

    @OnClick(2131230949)
    void onClickComeBack() {
        LogoutActivity.this.finish();
    }

    @OnClick(2131231773)
    void onClickLogout() {
        // Disabled before the request so repeated taps cannot start a second logout. Nothing in
        // this class turns it back on.
        tvSure.setClickable(false);

        if (userService != null) {
            userService.logout(new IUserService.OnUserResultListener() {
                @Override
                public void onResult(int code, String msg, Exception error) {
                    // Network errors show the exception message, timeouts show a string resource,
                    // and any other error shows a fixed message.
                    if (error != null) {
                        if (NetworkErrors.isNetworkError(error)) {
                            TipToast.makeText(LogoutActivity.this, 0, 2131493114, error.getMessage()).show();
                        } else if (NetworkErrors.isTimeoutError(error)) {
                            TipToast.makeText(LogoutActivity.this, 0, 2131493114, LogoutActivity.this.getResources().getString(2131689683)).show();
                        } else {
                            TipToast.makeText(LogoutActivity.this, 0, 2131493114, "注销失败，请稍后重试").show();
                        }
                    } else {
                        // User info and token are cleared together, so neither outlives the other.
                        if (userService != null) {
                            userService.setUserInfo(null);
                            accountStore.setToken(null);
                        }
                        EventTracker.with(LogoutActivity.this).track("700018");
                        TipToast.makeText(LogoutActivity.this, 0, 2131493114, "注销成功").show();
                        // Waits 3000 ms before closing so the success toast stays visible.
                        finishDelayed(3000L);
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427377);
        // Must follow setContentView, or the bound views would not exist yet.
        ButterKnife.bind(this);
        initViews();
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.a(true);
        immersionBar.init();
        // In immersive mode the app bar is pushed down by the status bar height so it is not drawn
        // under it. The cast requires appBar's parent to be a LinearLayout.
        if (isImmersiveEnabled()) {
            LinearLayout.LayoutParams appBarLayoutParams = (LinearLayout.LayoutParams)appBar.getLayoutParams();
            appBarLayoutParams.topMargin = DensityUtil.getStatusBarHeight(getApplicationContext());
            appBar.setLayoutParams(appBarLayoutParams);
        }
    }

    /**
     * Starter that opens LogoutActivity.
     */
    public static class LogoutRouter extends CommonBaseMVPActivity.ActivityStarter {
        public LogoutRouter(Context activity) {
            super(activity);
        }

        @Override
        protected Class<?> getTargetClass() {
            return LogoutActivity.class;
        }
    }
}

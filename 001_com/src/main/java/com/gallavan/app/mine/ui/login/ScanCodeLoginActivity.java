/*
 * Shows a confirmation screen for logging in with a scanned code. The launching Builder passes a
 * url, a State and an error message as intent extras, and onCreate turns the url's query string
 * into a parameter map. The confirm button sends that map to the login model's scanSignIn and the
 * cancel button sends it to scanSignCancel. Results come back on three LiveEventBus channels that
 * are observed for this activity's lifecycle. Success records analytics and closes the screen,
 * cancel closes it, and an error turns the tip red and makes the confirm button close the screen
 * through the isError flag.
 */
package com.gallavan.app.mine.ui.login;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;

import com.chengfenmiao.common.util.StatusBarUtil;
import com.gallavan.app.databinding.ActivityScanCodeLoginBinding;
import com.gallavan.app.mine.model.GWDLoginModel;
import com.gallavan.core.common.Event;
import com.gallavan.core.common.UMengCodePush;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.core.view.GWDLogoView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 扫码登录
 */

public class ScanCodeLoginActivity extends BaseActivity<ActivityScanCodeLoginBinding> {

    /**
     * Outcome passed in by the launcher; only ERROR changes the screen in updateData, and any
     * non-null value lets the activity open without a url.
     */
    public enum State {
        SUCCESS,
        ERROR
    }

    /**
     * Intent extra keys shared by Builder and onCreate; renaming one side without the other
     * silently loses the value.
     */
    private static final String URL = "_url";
    private static final String STATE = "_state";
    private static final String ERROR_MSG = "_error_msg";

    public static class Builder extends CommonBaseMVPActivity.BaseBuilder {

        public Builder(Context context) {
            super(context);
        }

        public Builder setUrl(String url) {
            this.intent.putExtra(URL, url);
            return this;
        }

        public Builder setErrorMsg(String errorMsg) {
            this.intent.putExtra(ERROR_MSG, errorMsg);
            return this;
        }

        /**
         * State is an enum, so it travels as a Serializable extra and is read back with
         * getSerializableExtra.
         */
        public Builder setState(State state) {
            this.intent.putExtra(STATE, state);
            return this;
        }

        @Override
        protected Class<?> getActivityClass() {
            return ScanCodeLoginActivity.class;
        }
    }

    /**
     * Every query parameter of the scanned url, keyed by name; stays null when no url was passed,
     * which makes confirm and cancel just close the screen.
     */
    private Map<String, String> queryParams;
    private String url = null;
    private State state;
    private String errorMsg;
    /**
     * Set while the screen shows an error; while true, the confirm button closes the activity
     * instead of calling the model again.
     */
    private boolean isError;
    private GWDLoginModel model;

    @Override
    public ActivityScanCodeLoginBinding createViewBinding() {
        return ActivityScanCodeLoginBinding.inflate(getLayoutInflater());
    }

    protected GWDLogoView mLoadingView;

    /**
     * Places the app bar below the status bar; the margin is taken from the status bar height, not
     * from the topHeight argument.
     */
    @Override
    protected void marginTopHeight(int topHeight) {
        super.marginTopHeight(topHeight);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getViewBinding().appBar.getLayoutParams();
        params.topMargin = LayoutUtils.statusBarHeight(getApplicationContext());
        getViewBinding().appBar.setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        url = getIntent().getStringExtra(URL);
        state = (State) getIntent().getSerializableExtra(STATE);
        errorMsg = getIntent().getStringExtra(ERROR_MSG);
        // A missing or empty message falls back to the generic network error string, so an ERROR
        // state always has text to show.
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = getString(com.wg.module_core.R.string.gwd_tip_error_net);
        }

        // With neither a state nor a url there is nothing to act on, so the screen closes before
        // any view setup and the return skips the rest of onCreate.
        if (state == null && TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        StatusBarUtil.isDarkFont(this, true);
        // Observers are registered before any request can be sent, so a result cannot arrive
        // unobserved.
        observeLiveEventBus();

        if (model == null) model = new GWDLoginModel();
        mLoadingView = new GWDLogoView(this);
        // Reuses the logo view's own width and height and pins all four sides to the parent,
        // centring the loading view over the content; it starts hidden.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(mLoadingView.getLayoutParams().width, mLoadingView.getLayoutParams().height);
        params.startToStart = ConstraintSet.PARENT_ID;
        params.endToEnd = ConstraintSet.PARENT_ID;
        params.topToTop = ConstraintSet.PARENT_ID;
        params.bottomToBottom = ConstraintSet.PARENT_ID;
        mLoadingView.setLayoutParams(params);
        mLoadingView.setBackgroundResource(com.gallavan.app.R.drawable.logo_view);
        mLoadingView.setVisibility(View.GONE);
        if (getViewBinding().root != null) {
            getViewBinding().root.addView(mLoadingView);
            getViewBinding().root.bringChildToFront(mLoadingView);
        }

        // Only a state may be passed without a url
        if (!TextUtils.isEmpty(url)) {
            // Example: a url ending in ?a=1&b=2 yields {a=1, b=2}; for a repeated name
            // getQueryParameter keeps only the first value.
            Uri uri = Uri.parse(url);
            Set<String> querySet = uri.getQueryParameterNames();
            queryParams = new HashMap<>();
            for (String key : querySet) {
                queryParams.put(key, uri.getQueryParameter(key));
            }
        }

        getViewBinding().comeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getViewBinding().sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSignInClick();
            }
        });
        getViewBinding().cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCancel();
            }
        });

        // Runs last so the error styling replaces the default tip and button text from the layout.
        updateData();
    }

    private void updateData() {
        if (state == null) return;
        switch (state) {
            case ERROR: {
                getViewBinding().tip.setTextColor(Color.parseColor("#F24343"));
                getViewBinding().tip.setText(errorMsg);
                isError = true;
                getViewBinding().sure.setText("重新扫码登录");
                break;
            }
        }
    }

    private void onSignInClick() {
        // Disabled at once so a second tap cannot send a duplicate request; the success and error
        // handlers make it clickable again, and the two early returns below close the screen
        // instead.
        getViewBinding().sure.setClickable(false);
        if (isError) {
            finish();
            return;
        }
        if (queryParams == null || queryParams.isEmpty()) {
            finish();
            return;
        }
        // The loading view stays visible until a success or error event arrives.
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.startAnimating();
        model.scanSignIn(queryParams);
    }

    private void observeLiveEventBus() {
        // Events reach this screen only when posted under these same keys; with this activity as
        // lifecycle owner, delivery stops once it is destroyed.
        LiveEventBus.get("_msg_scan_code_login_did_changed", GWDLoginModel.MessageEvent.class).observe(this, new Observer<GWDLoginModel.MessageEvent>() {
            @Override
            public void onChanged(GWDLoginModel.MessageEvent messageEvent) {
                onScanLoginSuccess();
            }
        });
        LiveEventBus.get("_msg_login_error_did_changed", GWDLoginModel.MessageEvent.class).observe(this, new Observer<GWDLoginModel.MessageEvent>() {
            @Override
            public void onChanged(GWDLoginModel.MessageEvent messageEvent) {
                onScanLoginError(messageEvent);
            }
        });
        LiveEventBus.get("_msg_scan_code_cancel_did_changed", GWDLoginModel.MessageEvent.class).observe(this, new Observer<GWDLoginModel.MessageEvent>() {
            @Override
            public void onChanged(GWDLoginModel.MessageEvent messageEvent) {
                finish();
            }
        });
    }

    private void onScanLoginSuccess() {
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.endAnimating();
        getViewBinding().sure.setClickable(true);
        isError = false;
        UMengUtil.getInstance(this).commit("700019");
        UMengCodePush.pushEvent(this, Event.PERSON_SCAN_CODE_LOGIN_SUCCESS);
        finish();
    }

    private void onScanLoginError(GWDLoginModel.MessageEvent messageEvent) {
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.endAnimating();
        getViewBinding().sure.setClickable(true);
        // The failure is read from the "error" entry of userInfo; without it the loading view is
        // hidden and the button re-enabled, but the tip and isError stay as they were.
        ApiException exception = (ApiException) messageEvent.userInfo.get("error");
        if (exception == null) return;
        isError = true;
        getViewBinding().tip.setTextColor(Color.parseColor("#F24343"));
        getViewBinding().sure.setText("重新扫码登录");
        // UNCONNECTION gets a fixed network hint, CODE_MSG shows the message carried by the
        // exception, and any other state gets a generic failure text.
        switch (exception.getState()) {
            case UNCONNECTION: {
                getViewBinding().tip.setText("网络状态不佳，请检查后重试");
                break;
            }
            case CODE_MSG: {
                getViewBinding().tip.setText(exception.getDisplayMsg());
                break;
            }
            default:
                getViewBinding().tip.setText("登录失败，请稍后重试");
                break;
        }
    }

    private void onClickCancel() {
        // Without parameters there is nothing to cancel remotely, so the screen just closes;
        // otherwise it stays open until the cancel event arrives.
        if (queryParams == null || queryParams.isEmpty()) {
            finish();
            return;
        }
        model.scanSignCancel(queryParams);
    }

}

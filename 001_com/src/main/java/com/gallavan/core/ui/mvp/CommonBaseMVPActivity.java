/*
 * Base activity for MVP screens that reacts to app-wide request failures published through shared
 * AppConfigViewModel LiveData. In onCreate it registers a login result launcher and three
 * observers. A verification failure shows a VerificationView for the failure's link. A re-sign-in
 * failure opens the login screen through the router and, after a successful login, replays work
 * for the failed request's tag. A second kind of login failure goes to onNeedLogin2 when a
 * subclass opts in. Each failure is handled only while the activity is resumed, and the LiveData
 * is reset to null once handled; presenters added through addPresenter are attached to this view
 * and detached in onDestroy.
 */
package com.gallavan.core.ui.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.Observer;

import com.gallavan.core.exception.VerificationException;
import com.gallavan.core.net.response.LoginException2;
import com.gallavan.core.net.response.ReSignInException;
import com.gallavan.core.ui.GWDBaseActivity;
import com.gallavan.core.util.DarkModeUtils;
import com.gallavan.core.view.VerificationView;
import com.gallavan.core.vm.AppConfigViewModel;
import com.gallavan.router.main.IMainService;
import com.gallavan.router.user.IUserService;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.model.Card;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class CommonBaseMVPActivity extends GWDBaseActivity implements MVPView {

    public static final int REQUEST_CODE_OF_HTTP_EXCEPTION_OF_LOGIN = 9879;

    /**
     * True from launching the login screen until its result arrives, so a second re-sign-in event
     * cannot open another login screen in the meantime.
     */
    private boolean reLoginInProgress;
    private ActivityResultLauncher<Intent> _reLoginResultLauncher;
    private List<CommonBasePresenter> presenters;
    /**
     * Tag of the request whose failure started the pending re-login; the result callback hands it
     * to onLoginSuccessOfHttpException.
     */
    private String requestTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate because addPresenter does not null-check the list, so
        // anything the superclass triggers can already add presenters.
        presenters = new ArrayList<>();
        super.onCreate(savedInstanceState);
        // The androidx result API requires registration before the activity is started, which is
        // why the launcher is made here and not when a login is needed.
        this._reLoginResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                String requestTag = CommonBaseMVPActivity.this.requestTag;
                // The tag is copied and cleared and the flag is reset whatever the result code, so
                // a cancelled login leaves no stale tag and the next failure can open the login
                // screen again.
                CommonBaseMVPActivity.this.requestTag = null;
                reLoginInProgress = false;
                // Work is replayed only when the login screen returns RESULT_OK and the user
                // service exists and reports a login; in every other case the tag is silently
                // dropped.
                if(result.getResultCode() == Activity.RESULT_OK) {
                    IUserService userService = GoRouter.getInstance().getService(IUserService.class);
                    boolean hasLogin = false;
                    if(userService != null && userService.hasLogin()) {
                        hasLogin = true;
                    }
                    if(hasLogin) {
                        onLoginSuccessOfHttpException(requestTag);
                    }
                }
            }
        });

        /**
         * 验证
         */
        AppConfigViewModel.getInstance().getVerificationExceptionLiveData().observe(this, new Observer<VerificationException>() {
            @Override
            public void onChanged(final VerificationException e) {
                // A null value means the failure was handled, so the else branch removes any shown
                // verification view.
                if (e!=null){//需要验证
                    if(CommonBaseMVPActivity.this.isResume()) {
                        // One view is created per activity and reused, but the callback is
                        // replaced on each failure so it reports the tag of the latest exception.
                        if (verificationView == null) {
                            verificationView = new VerificationView(CommonBaseMVPActivity.this);
                        }
                        verificationView.setCallBack(new VerificationView.CallBack() {
                            @Override
                            public void onSuccessed() {
                                // Setting null on the main thread makes this observer run again
                                // with null, which detaches the view; reloadNetData then retries
                                // the request for the tag.
                                AppConfigViewModel.getInstance().getVerificationExceptionLiveData().setValue(null);
                                reloadNetData(e.getTag());
                            }

                            @Override
                            public void onClose() {
                                // Closing also resets the LiveData, and therefore also detaches
                                // the view, but it calls closeVerif instead of retrying.
                                AppConfigViewModel.getInstance().getVerificationExceptionLiveData().setValue(null);
                                closeVerif(e.getTag());
                            }
                        });
                        verificationView.attachToWindow(e.getLink());
                        showVerifyDialog(e.getTag());
                    }
                }else {
                    if (verificationView!=null)verificationView.detachFromWindow();
                }
            }
        });
        /**
         * 需要登录
         */
        AppConfigViewModel.getInstance().getNeedLoginExceptionLiveData().observe(this, new Observer<ReSignInException>() {
            @Override
            public void onChanged(final ReSignInException e) {
                if(e != null) {
                    if(CommonBaseMVPActivity.this.isResume()) {
                        // A re-sign-in event that arrives while a login screen is already open is
                        // ignored, and the LiveData is left as it is.
                        if(reLoginInProgress) {
                            return;
                        }
                        reLoginInProgress = true;
                        CommonBaseMVPActivity.this.requestTag = e.getRequestTag();
                        Log.d(CommonBaseMVPActivity.this.TAG, "ReSignInException onChanged: " + CommonBaseMVPActivity.this.requestTag);
                        onNeedLoginOfHttpException();

                        Card card = GoRouter.getInstance().build("/users/user/login/ui")
                                .withBoolean("is_http_exception_relogin", true)
                                .greenChannel();
                        card.go(CommonBaseMVPActivity.this, _reLoginResultLauncher);
                        // Posting null marks the event as handled; a value that arrives while this
                        // activity is not resumed is left in place.
                        AppConfigViewModel.getInstance().getNeedLoginExceptionLiveData().postValue(null);
                    }
                }
            }
        });
        /**
         * 需要登录2
         */
        AppConfigViewModel.getInstance().getNeedLoginExceptionLiveData2().observe(this, new Observer<LoginException2>() {
            @Override
            public void onChanged(LoginException2 loginException) {
                if(loginException != null) {
                    if(CommonBaseMVPActivity.this.isResume()) {
                        // The value is cleared even when the subclass does not show a login, so
                        // the event is consumed by whichever activity is resumed.
                        if (isNeedShowLogin2()){
                            String requestTag = loginException.getRequestTag();
                            onNeedLogin2(requestTag);
                        }
                        AppConfigViewModel.getInstance().getNeedLoginExceptionLiveData2().postValue(null);
                    }
                }
            }
        });
    }

    /**
     * Hook run just before the login screen is launched; the default does nothing.
     */
    protected void onNeedLoginOfHttpException() {

    }

    protected void onLoginSuccessOfHttpException(String requestTag) {
        Log.d(TAG, "ReSignInException onLoginSuccessOfHttpException: " + requestTag);
        // Only the "ClipManagerNewClipText" tag triggers further work, restarting the clip text
        // request through the main service when it is registered; any other tag is only logged.
        if("ClipManagerNewClipText".equals(requestTag)) {
            IMainService mainService = GoRouter.getInstance().getService(IMainService.class);
            if(mainService != null) {
                mainService.restartRequestClipText(this);
            }
        }
    }

    /**
     * Called after the user closes the verification view without passing it; the default does
     * nothing.
     */
    protected void closeVerif(String tag){}

    /**
     * 需要验证
     */
    protected void showVerifyDialog(String tag) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Holds the activity only weakly, so an observer that outlives the activity does not keep it
     * reachable; subclasses supply onChanged and must handle a cleared reference.
     */
    public abstract static class WeakObserver<T,A extends CommonBaseMVPActivity> implements Observer<T> {
        protected WeakReference<A> weakReference;

        public WeakObserver(A activity) {
            weakReference = new WeakReference<>(activity);
        }
    }

    public abstract static class BaseBuilder {
        protected Intent intent;
        protected Context context;

        /**
         * Called from the constructor before subclass fields are initialized, so implementations
         * must return a constant class and not read instance fields.
         */
        abstract protected Class<?> getActivityClass();

        public BaseBuilder(Context context) {
            this.context = context;
            this.intent = new Intent(this.context, this.getActivityClass());
        }

        /**
         * Subclasses can put extras on intent before build starts the activity; build does nothing
         * when the context or intent is null.
         */
        public void build() {
            if(context != null) {
                if(intent != null) {
                    context.startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes are forwarded to the current fragment when one is shown.
        if (getCurrentFragment()!=null)getCurrentFragment().onConfigurationChanged(newConfig);
    }

    public void addPresenter(CommonBasePresenter presenter) {
        // Duplicates are detected with equals, so adding the same presenter twice attaches it only
        // once.
        if(!presenters.contains(presenter)) {
            presenter.attachView(this);
            presenters.add(presenter);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dark-mode state is read again on each resume, so a theme change made while paused
        // reaches updateNightMode.
        updateNightMode(DarkModeUtils.isDarkMode(this));
    }

    protected void updateNightMode(boolean isDarkMode) {
        Log.d(TAG, ": - updateNightMode:" + isDarkMode);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Presenters are detached after destory() and before super.onDestroy, so any presenter
        // callback that runs afterwards sees no view.
        destory();
        if(presenters != null && !presenters.isEmpty()) {
            for(CommonBasePresenter presenter : presenters) {
                if(presenter != null) {
                    presenter.detachView();
                }
            }
        }
        super.onDestroy();
    }

    /**
     * Subclasses return true to receive onNeedLogin2; by default the second kind of login failure
     * is only cleared.
     */
    protected boolean isNeedShowLogin2() {
        return false;
    }

    protected void onNeedLogin2(String requestTag) {
    }

    /**
     * Used when verification succeeds: the current fragment retries the request for the tag, and
     * the clip text request is restarted when the tag is "ClipManagerNewClipText".
     */
    protected void reloadNetData(String tag) {
        if(getCurrentFragment() != null) {
            getCurrentFragment().reloadNetData(tag);
        }
        if("ClipManagerNewClipText".equals(tag)) {
            IMainService mainService = GoRouter.getInstance().getService(IMainService.class);
            if(mainService != null) {
                mainService.restartRequestClipText(this);
            }
        }
    }
}

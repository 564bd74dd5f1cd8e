/*
 * Drives one-key phone login. onViewCreated shows a spinner, creates the SDK helper through a
 * router-provided service, then builds the auth page and requests a token. Token results turn into
 * event-bus posts: a token goes to the login flow, most other results switch to phone login, and
 * code 700000 closes the page and finishes the activity. Bus observers re-show the page after a
 * privacy decision, close it on login success, and turn login exceptions into a two-second tip
 * followed by phone login. The helper, the config and the tip view are shared between the fragment
 * and its inner callback classes.
 */
package com.gallavan.app.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.gallavan.app.login.databinding.FragmentLoginOneKeyBinding;
import com.gallavan.core.common.Event;
import com.gallavan.core.common.UMengCodePush;
import com.gallavan.core.exception.ExceptionManager;
import com.gallavan.core.router.IOneKeyProvider;
import com.gallavan.core.ui.BaseFragment;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.view.GWDLoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.dalrarix.router.GoRouter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class OneKeyLoginFragment extends BaseFragment<FragmentLoginOneKeyBinding> {

    /**
     * Set only in initOneKeySdk, and stays null when no IOneKeyProvider is registered. Most
     * callers null-check it, but showLogin uses it directly.
     */
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;

    /**
     * Created on the first showLogin call and reused by later calls, so isCheckedLicense keeps
     * reading the same state.
     */
    private OneKeyConfig mOneKeyConfig;

    private TokenResultListener mTokenResultListener;

    /**
     * Filled in by WeakConfigCallback when the auth page creates its tip view. Until then
     * showPrivacyTip does nothing.
     */
    private TextView mPrivacyView;

    @Override
    protected FragmentLoginOneKeyBinding createViewBinding(ViewGroup inflater) {
        return FragmentLoginOneKeyBinding.inflate(getLayoutInflater(), inflater, false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both token listener callbacks end this spinner, and onDestroy ends it as well.
        getViewBinding().loadingLayout.startLoading();

        // showLogin uses the helper this call creates, so this call must come first.
        initOneKeySdk();

        showLogin(false);

        // A privacy decision always closes the current auth page. Only true rebuilds the page with
        // the box ticked and requests a new token. The closing post of null resets the bus value,
        // and the null check ignores that reset.
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:CheckPrivacy", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean privacyChecked) {
                if (privacyChecked == null) return;

                if (mPhoneNumberAuthHelper != null) mPhoneNumberAuthHelper.quitLoginPage();
                if (privacyChecked) showLogin(true);

                LiveEventBus.get("com.gallavan.core.eventbus.EventCode:CheckPrivacy").post(null);
            }
        });

        // Only a non-null true value closes the page and records the analytics event.
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:LoginSuccess", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loginSuccess) {
                if (loginSuccess != null && loginSuccess) {
                    if (mPhoneNumberAuthHelper != null) mPhoneNumberAuthHelper.quitLoginPage();
                    // 一键登录成功时友盟统计
                    UMengCodePush.pushEvent(requireContext(), Event.PERSON_USE_ONE_KEY_LOGIN);
                }
            }
        });

        // The tip text comes from the exception's own message for code errors, from a string
        // resource for network errors, or from fixed text otherwise. Each case then ends in
        // LoginTipCallback.
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:LoginException", Exception.class).observe(this, new Observer<Exception>() {
            @Override
            public void onChanged(Exception e) {

                if (e == null) return;

                if (ExceptionManager.isCode(e)) {
                    showPrivacyTip(e.getMessage(), new LoginTipCallback());
                } else if (ExceptionManager.isNetErr(e)) {
                    showPrivacyTip(getString(com.wg.module_core.R.string.gwd_tip_error_net), new LoginTipCallback());
                } else {
                    showPrivacyTip("登陆失败，请稍后重试!", new LoginTipCallback());
                }
            }
        });
    }

    /**
     * The weak callback is attached only when the config is first created. Every call reconfigures
     * the page with the given flag and starts a new token request with timeout argument 2000.
     */
    private void showLogin(boolean privacyChecked) {

        if (mOneKeyConfig == null) {
            OneKeyConfig config = new OneKeyConfig(getActivity(), mPhoneNumberAuthHelper);
            config.setCallback(new WeakConfigCallback(this));
            mOneKeyConfig = config;
        }

        mOneKeyConfig.configAuthPage(getContext(), privacyChecked);

        mPhoneNumberAuthHelper.getLoginToken(getContext(), 2000);
    }

    public void initOneKeySdk() {

        // Both callbacks touch the view binding and the helper, so they assume the fragment's view
        // still exists when the SDK reports.
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                getViewBinding().loadingLayout.endLoading();
                GWDLoger.d(TAG, "onTokenSuccess: OneKey " + s);
                TokenRet ret = TokenRet.fromJson(s);
                // Code 600001 only means the page opened, so nothing is posted. Code 600000
                // carries the token. Any other code falls back to phone login and closes the page.
                if ("600001".equals(ret.getCode())) { // 唤起授权页成功
                    return;
                } else if ("600000".equals(ret.getCode())) { // 获取token成功
                    // 将token交给一键登录流程
                    String token = ret.getToken();
                    LiveEventBus.get("com.gallavan.core.eventbus.EventCode:OneKeyLoginToken").post(token);
                } else { // 其他情况切换到手机号登录
                    LiveEventBus.get("com.gallavan.core.eventbus.EventCode:ShowPhoneLoginState").post(true);
                    mPhoneNumberAuthHelper.quitLoginPage();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                getViewBinding().loadingLayout.endLoading();
                GWDLoger.e(TAG, "获取onToken失败：OneKey " + s);

                // On failure, code 700000 closes the page and finishes the hosting activity. Code
                // 600015 and every other code switch to phone login. If the JSON cannot be parsed,
                // the exception is only printed and neither happens.
                mPhoneNumberAuthHelper.hideLoginLoading();

                // 关闭授权页
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    if ("700000".equals(tokenRet.getCode())) { // 关闭授权页和当前页面
                        mPhoneNumberAuthHelper.quitLoginPage();
                        requireActivity().finish();
                    } else if ("600015".equals(tokenRet.getCode()))
                    {
                        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:ShowPhoneLoginState").post(true);
                        mPhoneNumberAuthHelper.quitLoginPage();
                    } else {
                        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:ShowPhoneLoginState").post(true);
                        mPhoneNumberAuthHelper.quitLoginPage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        // The cast assumes the provider builds a PhoneNumberAuthHelper. The listener above is
        // passed in here, which is how token results reach this fragment.
        IOneKeyProvider provider = GoRouter.getInstance().getService(IOneKeyProvider.class);
        if (provider != null)
            mPhoneNumberAuthHelper = (PhoneNumberAuthHelper) provider.creatPhoneNumberAuthHelper(requireContext(), mTokenResultListener);
    }

    @Override
    public void onDestroy() {
        // Ends the spinner in case no token result arrived before the fragment was destroyed.
        if (getViewBinding().loadingLayout != null)
            getViewBinding().loadingLayout.endLoading();
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // Closes the SDK's auth page before the base class decides whether the back press is
        // consumed.
        if (mPhoneNumberAuthHelper != null) mPhoneNumberAuthHelper.quitLoginPage();
        return super.onBackPressed();
    }

    // 隐私协议是否被选中
    protected boolean isCheckedLicense() {
        // Before showLogin creates the config, this reports true, so nothing is blocked.
        if (mOneKeyConfig == null) {
            return true;
        }
        return mOneKeyConfig.isChecked();
    }


    /**
     * Holds the pending hide timer, so at most one tip timer is live.
     */
    private Disposable privacyTipDisposable;

    /**
     * Disposing the earlier timer gives a new tip the full two seconds and stops the old callback.
     * For example, tips at 0s and 1s lead to one hide at 3s and one callback. interval with
     * take(1) emits once after two seconds, and it is observed on the main thread because it
     * touches a view. The error path repeats the success path, so the callback runs either way.
     */
    private void showPrivacyTip(String tip, TipCallback callback) {

        if (mPrivacyView == null)
            return;

        mPrivacyView.setVisibility(View.VISIBLE);
        mPrivacyView.setText(tip);

        if (privacyTipDisposable != null) {
            privacyTipDisposable.dispose();
        }

        privacyTipDisposable = Observable
                .interval(2, TimeUnit.SECONDS)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mPrivacyView.setVisibility(View.GONE);
                        if (callback != null) {
                            callback.onTipFinished();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mPrivacyView.setVisibility(View.GONE);
                        if (callback != null) {
                            callback.onTipFinished();
                        }
                    }
                });

    }

    /**
     * Run once the tip has been hidden, whether the timer emitted or failed.
     */
    private interface TipCallback {

        void onTipFinished();
    }
    /**
     * Reaches the fragment through a weak reference. Each method returns early when the fragment
     * has been collected.
     */
    private class WeakConfigCallback implements OneKeyConfig.Callback {

        private WeakReference<OneKeyLoginFragment> weakReference;

        public WeakConfigCallback(OneKeyLoginFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onClickPwdLogin() {
            if (weakReference.get() == null) return;
            weakReference.get().mPhoneNumberAuthHelper.quitLoginPage();
            LiveEventBus.get("com.gallavan.core.eventbus.EventCode:ShowPWDLoginState").post(true);
        }

        @Override
        public void onClickItemAuth(Auth type) {

            if (weakReference.get() == null) return;

            // ClickAuth is posted for every type, SMS included, before the type is checked. For
            // example, WX posts 2.
            LiveEventBus.get("com.gallavan.core.eventbus.EventCode:ClickAuth").post(type.getType());
            // SMS skips the privacy check and goes straight to phone login.
            if (type == Auth.SMS) {
                if (mPhoneNumberAuthHelper != null) mPhoneNumberAuthHelper.quitLoginPage();
                LiveEventBus.get("com.gallavan.core.eventbus.EventCode:ShowPhoneLoginState").post(true);
                return;
            }

            // Other types need the agreement ticked. When it is not, and the tip view exists, the
            // privacy screen opens instead of a login request. If the tip view was never created,
            // the request is posted regardless.
            if (!isCheckedLicense() && mPrivacyView != null && type != Auth.SMS) {
                startActivity(new Intent(getContext(), PrivacyActivity.class));
                return;
            }

            // The integer type is posted, so the login flow receives 2 for WX, 3 for WEIBO and 1
            // for QQ.
            LiveEventBus.get("com.gallavan.core.eventbus.EventCode:LoginAuth").post(type.getType());
        }

        @Override
        public void onPrivacyTipCreate(TextView mPrivacyView) {
            if (weakReference.get() == null) return;
            // Stored on the fragment, where showPrivacyTip later writes error text into it.
            weakReference.get().mPrivacyView = mPrivacyView;
        }

        @Override
        public void onLoadingLayoutCreate(GWDLoadingLayout loadingLayout) {
            if (weakReference.get() == null) return;
        }

        @Override
        public void onShowPrivacyTip() {
            if (weakReference.get() == null) return;
            // Opened when the SDK reports the login button was tapped with the box unticked.
            weakReference.get().startActivity(new Intent(weakReference.get().getActivity(), PrivacyActivity.class));
        }

        @Override
        public void onClickQuitLogin() {
            if (weakReference.get() == null) return;
            // Closes the auth page and then asks for the whole login flow to end via FinishLogin.
            weakReference.get().mPhoneNumberAuthHelper.quitLoginPage();
            LiveEventBus.get("com.gallavan.core.eventbus.EventCode:FinishLogin").post(true);
        }
    }

    /**
     * Used after a login-error tip: it closes the auth page and falls back to phone login.
     */
    private class LoginTipCallback implements TipCallback {

        @Override
        public void onTipFinished() {
            if (mPhoneNumberAuthHelper != null) {
                mPhoneNumberAuthHelper.quitLoginPage();
            }
            LiveEventBus.get("com.gallavan.core.eventbus.EventCode:ShowPhoneLoginState").post(true);
        }
    }
}

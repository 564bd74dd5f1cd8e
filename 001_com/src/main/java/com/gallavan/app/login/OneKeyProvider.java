/*
 * Wraps the phone-number auth helper for two one-key login flows, a bare page with a
 * caller-supplied layout and the full page that OneKeyConfig builds. Each setup method takes the
 * helper from getInstance, stores it in authHelper, wires its token listener, configures the page
 * and only then asks for the login token. Token results and page taps reach the caller through the
 * Kotlin function arguments. The full page also posts LiveEventBus events keyed by EventCode
 * strings. The quit and finish methods act on whichever helper was stored last and do nothing
 * before any setup.
 */
package com.gallavan.app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gallavan.core.router.IOneKeyProvider;
import com.gallavan.core.view.GWDLoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * One-key login through the carrier's number authentication (the shared PhoneNumberAuthHelper).
 * The auth page of the login screen is set up by OneKeyConfig; its results go out as the same
 * LiveEventBus events OneKeyLoginFragment posts, which LoginActivity follows: a token is handed
 * to the one-key login, and any failure falls back to phone login.
 */
public class OneKeyProvider implements IOneKeyProvider {

    /**
     * Stays null until creatPhoneNumberAuthHelper, createLoginPageOfNetError or
     * showOneKeyLoginPage runs, which is why the quit methods check it; the listeners use it
     * unchecked because they fire only after it is set.
     */
    private PhoneNumberAuthHelper authHelper;

    @Override
    public void init() {
    }

    @Override
    public Object creatPhoneNumberAuthHelper(Context context, Object tokenResultListener) {
        // The listener is cast, so passing anything that is not a TokenResultListener throws
        // ClassCastException; the helper is kept so later quit calls reach it.
        authHelper = PhoneNumberAuthHelper.getInstance(context, (TokenResultListener) tokenResultListener);
        return authHelper;
    }

    @Override
    public void createLoginPageOfNetError(Activity activity, int layoutRes, Function1<? super View, Unit> onViewCreate,
                                          Function0<Unit> onPageShow, Function1<? super String, Unit> onTokenSuccess,
                                          Function1<? super Boolean, Unit> onCancel) {
        authHelper = PhoneNumberAuthHelper.getInstance(activity, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                TokenRet ret = TokenRet.fromJson(s);
                // Code "600001" only reports that the page is showing; every other code ends the
                // flow through onTokenSuccess, which gets the token for "600000" and null for any
                // other code.
                if ("600001".equals(ret.getCode())) {
                    onPageShow.invoke();
                } else {
                    onTokenSuccess.invoke("600000".equals(ret.getCode()) ? ret.getToken() : null);
                }
            }

            @Override
            public void onTokenFailed(String s) {
                // The loading indicator is hidden before either callback runs, whatever the
                // failure code.
                authHelper.hideLoginLoading();
                // "700000" goes to onCancel(true); any other failure reaches the caller as
                // onTokenSuccess(null), the same as a success code without a token.
                if ("700000".equals(TokenRet.fromJson(s).getCode())) {
                    onCancel.invoke(true);
                } else {
                    onTokenSuccess.invoke(null);
                }
            }
        });
        // Earlier XML configs are cleared before this one is added, so repeated calls do not stack
        // layouts on the helper.
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(layoutRes, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // The caller receives the inflated custom layout to find its views and
                        // bind them.
                        onViewCreate.invoke(view);
                    }
                }).build());
        // The request comes last, after the listener and layout are registered; its results arrive
        // through the listener above.
        authHelper.getLoginToken(activity, 2000);
    }

    @Override
    public void finishOneKeyAuth(Activity activity) {
        // The activity argument is not used; before any setup this does nothing.
        if (authHelper != null) {
            authHelper.hideLoginLoading();
            authHelper.quitLoginPage();
        }
    }

    @Override
    public void quitLoginPage() {
        if (authHelper != null) {
            authHelper.quitLoginPage();
        }
    }

    @Override
    public void quitLoginPage(boolean changedOther) {
        quitLoginPage();
        // Passing true also asks listeners of ShowPhoneLoginState to switch to phone login after
        // the page closes.
        if (changedOther) {
            LiveEventBus.get("com.gallavan.core.eventbus.EventCode:ShowPhoneLoginState").post(true);
        }
    }

    @Override
    public void showOneKeyLoginPage(Activity activity, Function1<? super String, Unit> tokenCallback,
                                    Function1<? super Integer, Unit> tokenFailedCallback, Function0<Unit> onClickPwdLogin,
                                    Function0<Unit> onClickItemAuthSMS, Function0<Unit> onClickPrivacyActivity,
                                    Function1<? super Integer, Unit> onClickLoginAuth, Function1<? super View, Unit> onPrivacyTipCreate,
                                    Function0<Unit> onClickQuitLogin) {
        authHelper = PhoneNumberAuthHelper.getInstance(activity, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                TokenRet ret = TokenRet.fromJson(s);
                // Unlike the bare page, "600001" is ignored here and no callback runs.
                if ("600001".equals(ret.getCode())) {
                    return;
                }
                if ("600000".equals(ret.getCode())) {
                    // The caller's callback runs before the OneKeyLoginToken event is posted, and
                    // both get the same token.
                    tokenCallback.invoke(ret.getToken());
                    LiveEventBus.get("com.gallavan.core.eventbus.EventCode:OneKeyLoginToken").post(ret.getToken());
                } else {
                    // Any other success code closes the page and switches to phone login.
                    quitLoginPage(true);
                }
            }

            @Override
            public void onTokenFailed(String s) {
                authHelper.hideLoginLoading();
                TokenRet ret = TokenRet.fromJson(s);
                int code;
                // Integer.parseInt also throws NumberFormatException on a null code, so a missing
                // or non-numeric code becomes -1; for example "700000" gives 700000 and "abc"
                // gives -1.
                try {
                    code = Integer.parseInt(ret.getCode());
                } catch (NumberFormatException e) {
                    code = -1;
                }
                // The caller hears the code before the page closes.
                tokenFailedCallback.invoke(code);
                // Only 700000 ends the whole login with FinishLogin; every other code, -1
                // included, falls back to phone login.
                if (code == 700000) {
                    quitLoginPage();
                    LiveEventBus.get("com.gallavan.core.eventbus.EventCode:FinishLogin").post(true);
                } else {
                    quitLoginPage(true);
                }
            }
        });
        OneKeyConfig config = new OneKeyConfig(activity, authHelper);
        config.setCallback(new OneKeyConfig.Callback() {
            @Override
            public void onClickPwdLogin() {
                // The page is closed first, then the caller is told, then ShowPWDLoginState is
                // posted.
                quitLoginPage();
                onClickPwdLogin.invoke();
                LiveEventBus.get("com.gallavan.core.eventbus.EventCode:ShowPWDLoginState").post(true);
            }

            @Override
            public void onClickItemAuth(Auth type) {
                // SMS leaves for phone login without the privacy check; every other auth type
                // needs the privacy box ticked.
                if (type == Auth.SMS) {
                    onClickItemAuthSMS.invoke();
                    quitLoginPage(true);
                    return;
                }
                if (!config.isChecked()) {
                    // An unticked box opens the privacy page instead of logging in.
                    onShowPrivacyTip();
                    return;
                }
                // The same type value goes to the caller and to the LoginAuth event.
                onClickLoginAuth.invoke(type.getType());
                LiveEventBus.get("com.gallavan.core.eventbus.EventCode:LoginAuth").post(type.getType());
            }

            @Override
            public void onShowPrivacyTip() {
                onClickPrivacyActivity.invoke();
                // The caller's callback runs before PrivacyActivity is started from the given
                // activity.
                activity.startActivity(new Intent(activity, PrivacyActivity.class));
            }

            @Override
            public void onPrivacyTipCreate(TextView mPrivacyView) {
                onPrivacyTipCreate.invoke(mPrivacyView);
            }

            @Override
            public void onLoadingLayoutCreate(GWDLoadingLayout loadingLayout) {
            }

            @Override
            public void onClickQuitLogin() {
                // The page closes, the caller is told, and then FinishLogin is posted.
                quitLoginPage();
                onClickQuitLogin.invoke();
                LiveEventBus.get("com.gallavan.core.eventbus.EventCode:FinishLogin").post(true);
            }
        });
        config.configAuthPage(activity, false);
        // The token request is made only after configAuthPage has set up the page.
        authHelper.getLoginToken(activity, 2000);
    }

    @Override
    public void clickBack(Activity activity) {
        // The auth page is closed before the activity finishes.
        quitLoginPage();
        activity.finish();
    }
}

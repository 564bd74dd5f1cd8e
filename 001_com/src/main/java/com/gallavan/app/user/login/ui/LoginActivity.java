/*
 * Hosts the login flow: it swaps phone and password fragments into a frame, opens a one-key login
 * page when a provider exists, and runs third-party authorization through SignPresenter. Integer
 * login states from LoginCommonViewModel pick the screen, while event-bus messages and view-model
 * LiveData carry tokens, auth choices and results into the same presenter calls. Each result path
 * ends in onSign. On success it clears the shared auth state, notifies the routed services and the
 * app-wide login state, optionally opens a pending route, and finishes with RESULT_OK. The shared
 * LoginAuthViewModel's interceptor flag decides whether this activity or AuthTransparentActivity
 * consumes platform callbacks.
 */
package com.gallavan.app.user.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.chengfenmiao.common.util.StatusBarUtil;
import com.gallavan.app.router.ICollectService;
import com.gallavan.app.router.IPriceProtectionSevice;
import com.gallavan.app.user.R;
import com.gallavan.app.user.databinding.UserActivityLoginBinding;
import com.gallavan.app.user.login.bean.Authorize;
import com.gallavan.app.user.login.bean.Position;
import com.gallavan.app.user.login.contract.ILoginContract;
import com.gallavan.app.user.login.model.Auth;
import com.gallavan.app.user.login.presenter.SignPresenter;
import com.gallavan.app.user.login.vm.LoginAuthViewModel;
import com.gallavan.app.user.login.vm.LoginCommonViewModel;
import com.gallavan.app.user.login.vm.LoginViewModel;
import com.gallavan.core.AppPackageUtil;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.common.Event;
import com.gallavan.core.common.UMengCodePush;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.exception.ExceptionManager;
import com.gallavan.core.router.IOneKeyProvider;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.ui.GWDFragment;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.core.view.GWDToast;
import com.gallavan.core.vm.AppConfigViewModel;
import com.gallavan.router.config.IGWDConfigProvider;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dalrarix.router.GoRouter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class LoginActivity extends BaseActivity<UserActivityLoginBinding> implements ILoginContract.View
{
    /**
     * This value comes from the loginEventCode extra. When it is non-null, onSign reports success
     * or failure under this code with a "state" parameter.
     */
    private String eventCode;
    /**
     * When true, onSign skips opening the postcard held by IGWDConfigProvider after a successful
     * login.
     */
    private boolean isHttpExceptionRelogin;

    private SignPresenter mSignPresenter;
    private LoginAuthViewModel mAuthViewModel;
    private LoginViewModel mLoginViewModel;
    private LoginCommonViewModel mCommonViewModel;

    private GWDFragment mCurrentFragment;
    private LoginWithPwdFragment mWithPwdFragment;
    private LoginWithPhoneFragment mWithPhoneFragment;

    /**
     * The provider may be null. Every use checks for null, and a missing provider falls back to
     * the phone fragment.
     */
    private IOneKeyProvider iOneKeyProvider;

    @Override
    public UserActivityLoginBinding createViewBinding() {
        return UserActivityLoginBinding.inflate(getLayoutInflater());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.isDarkFont(this,true);
        iOneKeyProvider = GoRouter.getInstance().getService(IOneKeyProvider.class);
        eventCode = getIntent().getStringExtra("loginEventCode");
        isHttpExceptionRelogin = getIntent().getBooleanExtra("is_http_exception_relogin",false);
        // -1 means no type was given and takes the default path at the end of onCreate. 2 asks for
        // phone login and 3 for password login. Any other value triggers neither path.
        int loginType = getIntent().getIntExtra("login_type",-1);
        mSignPresenter = new SignPresenter();
        addPresenter(mSignPresenter);

        mWithPhoneFragment  = new LoginWithPhoneFragment();
        mWithPwdFragment  = new LoginWithPwdFragment();

        LoginAuthViewModel viewModel = LoginAuthViewModel.getInstance();
        // Clearing the flag lets authData in this activity handle platform results.
        // AuthTransparentActivity sets the flag to true for its own flow.
        viewModel.setInterceptorAuth(false);
        // AuthTransparentActivity posts the position here on success. After it is handled, the
        // value is reset to null, so an observer that attaches later does not get the same login
        // replayed, and the null check skips that reset value.
        viewModel.getAuthLoginLiveData().observe(this, new Observer<Position>() {
            @Override
            public void onChanged(Position position) {
                if (position == null)
                    return;
                onSign(position, null);
                viewModel.getAuthLoginLiveData().setValue(null);
            }
        });
        mAuthViewModel = viewModel;

        mCommonViewModel = new ViewModelProvider(this).get(LoginCommonViewModel.class);
        mCommonViewModel.getShowLoadingLiveData().observe(this, aBoolean -> {
            // A null value is treated as false, which ends loading.
            if (aBoolean == null? false: aBoolean) {
                getViewBinding().loadingLayout.startLoading();
            } else {
                getViewBinding().loadingLayout.endLoading();
            }
        });
        mCommonViewModel.getNeedQuitLoginLiveData().observe(this, aBoolean -> {
            if (aBoolean == null? false: aBoolean)
                finish();
        });

        mLoginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        mLoginViewModel.getLoginSuccessLiveData().observe(this, new Observer<Position>() {
            @Override
            public void onChanged(Position position) {
                onSign(position, null);
            }
        });
        // 显示手机登录的逻辑
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:ShowPhoneLoginState", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                mCommonViewModel.showPhoneFragment();

            }
        });
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:ShowPWDLoginState", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                mCommonViewModel.showPwdFragment();
            }
        });
        // 一键登录
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:OneKeyLoginToken", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Empty tokens are ignored. The one-key page is closed before the presenter starts
                // the token login.
                if (!TextUtils.isEmpty(s)) {
                    if (iOneKeyProvider != null) {
                        iOneKeyProvider.quitLoginPage();
                    }
                    mSignPresenter.loginWithOneKeyToken(s);
                }
            }
        });
        // 授权登录
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:LoginAuth", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer value) {
                if (value != null) {
                    // Auth values are scanned in order, and the first one whose getType equals the
                    // posted integer opens AuthTransparentActivity. If no type matches, nothing
                    // starts.
                    for (Auth document : Auth.values()) {
                        if (document.getType() == value) {
                            AuthTransparentActivity.startAuth(document);
                            break;
                        }
                    }
                }
            }
        });

        // 关闭登录页
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:FinishLogin", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                if (value) {
                    finish();
                }
            }
        });

        // State 1 shows the phone fragment and state 3 the password fragment. State 4 opens the
        // one-key page, or the phone state when there is no provider. Other codes only reach the
        // keyboard check below.
        mCommonViewModel.getLoginStateLiveData().observe(this, integer -> {
            if (integer == null) return;
            switch (integer){
                case 1:
                    mAuthViewModel.setInterceptorAuth(false);
                    mCurrentFragment = mWithPhoneFragment;
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.framelayout,mWithPhoneFragment, "Phone")
                            .commit();
                    break;
                case 3:
                    mAuthViewModel.setInterceptorAuth(false);
                    mCurrentFragment = mWithPwdFragment;
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.framelayout,mWithPwdFragment, "pwd")
                            .commit();
                    break;
                case 4:
                    if (iOneKeyProvider != null) {
                        // Only the first callback has an effect: when it is invoked with a String,
                        // a LoginLoadingFragment replaces the frame content.
                        iOneKeyProvider.showOneKeyLoginPage(LoginActivity.this, new Function1<String, Unit>() {
                            @Override
                            public Unit invoke(String s) {
                                LoginLoadingFragment loading = new LoginLoadingFragment();
                                getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, loading, "loading").commit();
                                return null;
                            }
                        }, new Function1<Integer, Unit>() {
                            @Override
                            public Unit invoke(Integer integer) {
                                return null;
                            }
                        }, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                return null;
                            }
                        }, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                return null;
                            }
                        }, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                return null;
                            }
                        }, new Function1<Integer, Unit>() {
                            @Override
                            public Unit invoke(Integer integer) {
                                return null;
                            }
                        }, new Function1<View, Unit>() {
                            @Override
                            public Unit invoke(View view) {
                                return null;
                            }
                        }, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                return null;
                            }
                        });
                    }  else {
                        mCommonViewModel.showPhoneFragment();
                    }
                    break;
            }
            // 当前为手机或密码登录界面时弹出键盘
            if (mCurrentFragment != null && mCurrentFragment instanceof LoginCommonFragment) {
                ((LoginCommonFragment) mCurrentFragment).showKeybord();
            }

        });
        // Unlike the event-bus path, which opens AuthTransparentActivity, this path asks this
        // activity's own presenter for authorization, so the result returns through
        // onAuthorizeGetDone here.
        mCommonViewModel.getAuthLiveData().observe(this, auth->{
            if (auth == null)
                return;
            switch (auth) {
                case WX:
                    mSignPresenter.authorize(Position.Wechat, "login");
                    break;
                case QQ:
                    mSignPresenter.authorize(Position.QQ, "login");
                    break;
                case WEIBO:
                    mSignPresenter.authorize(Position.Weibo, "login");
                    break;
            }
        });
        // This does the same as the OneKeyLoginToken event handler, but the token arrives through
        // the common view model.
        mCommonViewModel.getOneKeyTokenLiveData().observe(this,token->{
            if (!TextUtils.isEmpty(token)) {
                if (iOneKeyProvider != null) {
                    iOneKeyProvider.quitLoginPage();
                }
                mSignPresenter.loginWithOneKeyToken(token);
            }
        });
        // The position and any exception are forwarded unchanged, so failures also take onSign's
        // error branch.
        mCommonViewModel.getLoginLiveData().observe(this, loginData->{
            if (loginData == null) return;
            onSign(loginData.getPosition(), loginData.getException());
        });


        // The phone fragment is committed first so the frame is never empty. The state then goes
        // to phone when needHWHide is set or no one-key provider exists, and to one-key otherwise.
        if (loginType == -1) {
            mAuthViewModel.setInterceptorAuth(false);
            mCurrentFragment = mWithPhoneFragment;
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.framelayout,mWithPhoneFragment, "Phone")
                    .commit();
            if (ConfigManager.shared().needHWHide()) {
                mCommonViewModel.showPhoneFragment();
            }else{
                if (iOneKeyProvider == null) {
                    mCommonViewModel.showPhoneFragment();
                } else {
                    mCommonViewModel.showOneKey();
                }
            }
        } else {
            if (loginType == 2) {
                mCommonViewModel.showPhoneFragment();
            } else if(loginType == 3) {
                mCommonViewModel.showPwdFragment();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to whichever fragment is current, and they are dropped
        // when none has been set.
        if (getCurrentFragment() != null) {
            getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public GWDFragment getCurrentFragment() {
        return mCurrentFragment;
    }


    /**
     * These values are filled by onAuthorizeGetDone and read only by the Weibo branch of authData.
     */
    private String appid;
    private String state;

    @Override
    public void onAuthorizeGetDone(Position position, Authorize data, Exception exception) {
        // On failure, only coded exceptions show their message. Loading is hidden and the
        // exception goes to the shared auth view model, and this activity stays open.
        if (exception != null) {
            if (ExceptionManager.isCode(exception)) {
                GWDToast.make(this, Toast.LENGTH_SHORT, -1, exception.getMessage()).show();
            }
            if (mCommonViewModel != null) {
                mCommonViewModel.getShowLoadingLiveData().setValue(false);
            }
            if(mAuthViewModel !=null){
                mAuthViewModel.getAuthLoginExceptionLiveData().setValue(exception);
            }
           return;
        }
        appid = data.appid;
        state = data.state;
        switch (position) {
            case Wechat:
                // 微信授权登录
                authWechart(data.scope, data.state);
                break;
            case QQ:
                // 调起qq授权
                authQQ(data.scope, data.state);
                break;
            case Weibo:
                // 微博授权
                authWeiBo();
                break;
        }
    }

    @Override
    public void authData(AppPackageUtil.App app, String[] data) {
        // When AuthTransparentActivity has set the interceptor flag, the callback is left entirely
        // to it, and super.authData is not called either.
        if (mAuthViewModel != null && mAuthViewModel.isInterceptorAuth())
            return;
        super.authData(app, data);
        switch (app) {
            case WX:
                mSignPresenter.loginWithApps(Position.Wechat, null, null, data[0], data[1]);
                break;
            case QQ:
                mSignPresenter.loginWithApps(Position.QQ, null, data[0], data[1], null);
                break;
            case WEIBO:
                // The Weibo branch relies on appid and state from an earlier onAuthorizeGetDone
                // call. Without that call, both are still null.
                mSignPresenter.loginWithApps(Position.Weibo, appid, data[0], state, null);
                break;
        }
    }

    @Override
    public void authError(AppPackageUtil.App app, int errCode, String errMsg) {
        super.authError(app, errCode, errMsg);
        if (mCommonViewModel != null) {
            // Loading is hidden before the failure is reported, so the screen does not stay
            // blocked after the platform app returns an error.
            mCommonViewModel.hideLoading();
        }
        if (mAuthViewModel != null) {
            mAuthViewModel.getAuthLoginExceptionLiveData().setValue(new DataException());
        }
    }

    @Override
    public void onSign(Position position, Exception exception) {
        Log.d(TAG, "onSign: 登录成功1" + (exception == null));
        if (mCommonViewModel != null) {
            mCommonViewModel.hideLoading();
        }
        if (mCommonViewModel != null) {
            // postValue delivers the exception later on the main thread, while the auth view model
            // below is updated at once with setValue.
            mCommonViewModel.getLoginExceptionLiveData().postValue(exception);
        }
        if (exception != null) {
            if (mAuthViewModel != null)
                mAuthViewModel.getAuthLoginExceptionLiveData().setValue(exception);
            if (eventCode != null)
                UMengUtil.getInstance(this).param("state", "登录失败").commit(eventCode);
            // The toast text is chosen in order: network errors use the network string, coded
            // errors show their own message, and anything else shows the generic login error.
            if (ExceptionManager.isNetErr(exception)) {
                GWDToast.make(this,Toast.LENGTH_SHORT,-1,this.getString(com.wg.module_core.R.string.gwd_tip_error_net)).show();
            } else if (ExceptionManager.isCode(exception)) {
                GWDToast.make(this,Toast.LENGTH_SHORT,-1,exception.getMessage()).show();
            } else {
                GWDToast.make(this,Toast.LENGTH_SHORT,-1,this.getString(R.string.user_login_err)).show();
            }
        } else {
            if (eventCode != null)
                UMengUtil.getInstance(this).param("state", "登录成功").commit(eventCode);
            // One-key logins send an extra analytics event in addition to the generic success
            // event sent below.
            if (position == Position.OnKey)
                UMengUtil.getInstance(this).commit("700020");

            // Both shared auth values are cleared so that a later screen observing them does not
            // see this login's result.
            if (mAuthViewModel != null)
                mAuthViewModel.getAuthLoginExceptionLiveData().setValue(null);
            if (mAuthViewModel != null)
                mAuthViewModel.getAuthLoginLiveData().setValue(null);
            if (mCommonViewModel != null)
                mCommonViewModel.getLoginSuccessedLiveData().postValue(true);
            // 价格保护重新登录
            IPriceProtectionSevice iPriceProtectionSevice = GoRouter.getInstance().getService(IPriceProtectionSevice.class);
            if (iPriceProtectionSevice != null) {
                iPriceProtectionSevice.loginAgain(true);
            }
            // 收藏重新登录
            ICollectService iCollectService = GoRouter.getInstance().getService(ICollectService.class);
            if (iCollectService != null) {
                iCollectService.loginAgain(true);
            }
            // 通知登录成功
            LiveEventBus.get("com.gallavan.core.eventbus.EventCode:LoginSuccess").post(true);
            UMengUtil.getInstance(this).commit("700001");
            UMengCodePush.pushEvent(this, Event.PERSON_LOGIN_SUCCESS);
            // The app-wide login state is set synchronously, before the result is set and the
            // activity finishes.
            AppConfigViewModel.getInstance().getLoginStateLiveData().setValue(true);
            // The result is set before finish so that a caller that started this screen for a
            // result receives RESULT_OK.
            setResult(Activity.RESULT_OK);
            IGWDConfigProvider iGWDConfigProvider = GoRouter.getInstance().getService(IGWDConfigProvider.class);
            // A pending postcard is opened only when this login was not an HTTP-exception relogin
            // and both the provider and its postcard exist.
            if(!isHttpExceptionRelogin&&iGWDConfigProvider != null&&iGWDConfigProvider.getPostcard()!=null){
                RouterManager.shared().startActivity(this, iGWDConfigProvider.getPostcard(), null);
            }
            Log.d(TAG, "onSign: 登录成功");
            if (iOneKeyProvider != null) {
                // The one-key auth flow is closed after all notifications have been sent, just
                // before this activity finishes.
                iOneKeyProvider.finishOneKeyAuth(this);
                Log.d(TAG, "onSign: 登录成功,需要关闭");
            }

            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // The current fragment is told first, but default back handling always runs afterwards, so
        // the fragment cannot cancel it.
        if (getCurrentFragment() != null) {
            getCurrentFragment().onBackPressed();
        }
        super.onBackPressed();
    }
}

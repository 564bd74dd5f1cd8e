/*
 * Drives phone-number login: it validates input, requests an SMS code through SMSProvider, signs
 * in by SMS code or one-key token through SignProvider, and reports results through lazily created
 * LiveData. Provider callbacks go to inner classes that hold the view model weakly and drop the
 * result once it is gone. A successful sign-in builds a User, copies a session cookie into it,
 * saves it through IUserService, refreshes point data through ITaskService, updates the push alias
 * and then signals success. A successful SMS request starts a 60-second countdown that disables
 * the code button until it ends, and onCleared stops that countdown.
 */
package com.gallavan.app.user.login.vm;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.gallavan.app.enty.Task;
import com.gallavan.app.user.login.bean.Position;
import com.gallavan.app.user.login.provider.SMSProvider;
import com.gallavan.app.user.login.provider.SignProvider;
import com.gallavan.core.AppManager;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.model.User;
import com.gallavan.core.net.response.ToastException;
import com.gallavan.core.push.PushHelper;
import com.gallavan.core.router.task.ITaskService;
import com.gallavan.router.user.IUserService;
import com.dalrarix.router.GoRouter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;

public class LoginViewModel extends ViewModel {
    private MutableLiveData<Exception> mGetMsgCodeExceptionLiveData;
    private MutableLiveData<Boolean> mGetMsgCodeCanClickLiveData;
    private MutableLiveData<Integer> mCountDownIntegerLiveData;
    private MutableLiveData<Exception> mLoginExceptionLiveData;
    private MutableLiveData<Boolean> mLoginStateLiveData;
    private MutableLiveData<Position> mLoginSuccessLiveData;

    private SMSProvider mSMSProvider;
    private SignProvider mSignProvider;

    /**
     * Subscription of the running SMS countdown; it is replaced on each successful code request
     * and disposed in onCleared.
     */
    private Disposable mCountDownDisposable;

    /**
     * Set in onCleared so that the SMS callback ignores replies arriving after the view model has
     * been cleared.
     */
    private boolean mCleared;

    /**
     * Validation failures are reported with setValue, so this must be called on the main thread.
     * An empty number, or one rejected by isMobileOfPhoneNum, reports a ToastException and sends
     * no request. The provider is created once and reused, and the literal "login" is passed as
     * the second argument.
     */
    public void requestLoginSMSCode(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastException exception = new ToastException("请填写手机号");
            getGetMsgCodeExceptionLiveData().setValue(exception);
            return;
        }
        if (!ConfigManager.shared().isMobileOfPhoneNum(phoneNumber)) {
            ToastException exception = new ToastException("手机号码不存在，请重新输入");
            getGetMsgCodeExceptionLiveData().setValue(exception);
            return;
        }
        if (mSMSProvider == null) {
            mSMSProvider = new SMSProvider();
        }
        mSMSProvider.getSMScode(phoneNumber, "login", new WeakSMSProviderCallback(this));
    }

    /**
     * Checks run in order: empty phone, then empty code, then number format. An empty phone with
     * an empty code therefore reports only the phone error. Each failure goes to the login
     * exception channel and returns before any sign-in call.
     */
    public void loginByMsgCode(String phoneNumber, String msemCode) {
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastException exception = new ToastException("请填写手机号");
            getLoginExceptionLiveData().setValue(exception);
            return;
        }
        if (TextUtils.isEmpty(msemCode)) {
            ToastException exception = new ToastException("请填写验证码");
            getLoginExceptionLiveData().setValue(exception);
            return;
        }
        if (!ConfigManager.shared().isMobileOfPhoneNum(phoneNumber)) {
            ToastException exception = new ToastException("手机号码不存在，请重新输入");
            getLoginExceptionLiveData().setValue(exception);
            return;
        }
        if (mSignProvider == null) {
            mSignProvider = new SignProvider();
        }
        mSignProvider.signBySMS(phoneNumber, msemCode, new WeakSignCallback(this, Position.Phone));
    }


    /**
     * No validation happens here; the token goes straight to SignProvider, and the callback is
     * tagged Position.OnKey.
     */
    public void loginWithOneKeyAuth(String token) {
        if (mSignProvider == null) {
            mSignProvider = new SignProvider();
        }
        mSignProvider.signByOneKey(token, new WeakSignCallback(this, Position.OnKey));
    }

    /**
     * Receives false when a countdown subscribes and true when it completes or fails.
     */
    public MutableLiveData<Boolean> getGetMsgCodeCanClickLiveData() {
        if (mGetMsgCodeCanClickLiveData == null) {
            mGetMsgCodeCanClickLiveData = new MutableLiveData<>();
        }
        return mGetMsgCodeCanClickLiveData;
    }

    public MutableLiveData<Exception> getGetMsgCodeExceptionLiveData() {
        if (mGetMsgCodeExceptionLiveData == null) {
            mGetMsgCodeExceptionLiveData = new MutableLiveData<>();
        }
        return mGetMsgCodeExceptionLiveData;
    }

    /**
     * Carries the seconds remaining during the resend countdown, from 60 down to 0.
     */
    public MutableLiveData<Integer> getCountDownIntegerLiveData() {
        if (mCountDownIntegerLiveData == null) {
            mCountDownIntegerLiveData = new MutableLiveData<>();
        }
        return mCountDownIntegerLiveData;
    }

    public MutableLiveData<Exception> getLoginExceptionLiveData() {
        if (mLoginExceptionLiveData == null) {
            mLoginExceptionLiveData = new MutableLiveData<>();
        }
        return mLoginExceptionLiveData;
    }

    public MutableLiveData<Boolean> getLoginStateLiveData() {
        if (mLoginStateLiveData == null) {
            mLoginStateLiveData = new MutableLiveData<>();
        }
        return mLoginStateLiveData;
    }

    /**
     * Receives the Position reported by the sign-in callback, after the login state has been set
     * to true.
     */
    public MutableLiveData<Position> getLoginSuccessLiveData() {
        if (mLoginSuccessLiveData == null) {
            mLoginSuccessLiveData = new MutableLiveData<>();
        }
        return mLoginSuccessLiveData;
    }

    /**
     * Disposing the countdown stops further timer ticks, so the timer makes no more LiveData
     * writes once the view model is cleared.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        mCleared = true;
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
        }
    }

    /**
     * Holds the view model only weakly, so a sign-in that finishes after the screen is gone does
     * not keep it alive. loginType selects the account type used when third-party data is
     * converted.
     */
    private class WeakSignCallback implements SignProvider.CallBack {
        private WeakReference<LoginViewModel> weakReference;
        private Position loginType;

        public WeakSignCallback(LoginViewModel viewModel, Position type) {
            this.weakReference = new WeakReference<>(viewModel);
            this.loginType = type;
        }

        /**
         * Writes LiveData with setValue, so the provider must deliver this callback on the main
         * thread. An exception is reported and ends the flow. Otherwise the exception channel is
         * first reset to null, so observers can clear any earlier error.
         */
        @Override
        public void onSignGetDone(SignProvider.Result result, Position position, Exception exception) {
            if (weakReference.get() == null) {
                return;
            }
            if (exception != null) {
                weakReference.get().getLoginExceptionLiveData().setValue(exception);
                return;
            }
            weakReference.get().getLoginExceptionLiveData().setValue(null);
            User user;
            int type;

            // Maps the login source to the number passed to result.toUser: QQ gives 1, Wechat 2,
            // Weibo 3, and any other or null source gives 4. For example, Position.Phone gives 4.
            if (loginType != null) {
                switch (loginType) {
                    case Wechat:
                        type = 2;
                        break;
                    case QQ:
                        type = 1;
                        break;
                    case Weibo:
                        type = 3;
                        break;
                    default:
                        type = 4;
                        break;
                }
            } else {
                type = 4;
            }

            // When third-party login data is present, it is converted using that type; otherwise
            // the user carried in the result is used as it is.
            if (result.appsLogin != null) {
                user = result.toUser(type);
            } else {
                user = result.user;
            }

            // A scan operation ends here without saving a user: a true scan flag sets the login
            // state to true, and a false one reports a DataException.
            if (result.isScanOperat) {
                if (result.scan) {
                    weakReference.get().getLoginStateLiveData().setValue(true);
                } else {
                    weakReference.get().getLoginExceptionLiveData().setValue(new DataException());
                }
                return;
            }

            // Reads the cookies stored by the persistent cookie jar. Each cookie whose name
            // contains GWD_SESSION overwrites user.auth, so when several cookies match, the last
            // one in the list wins.
            SharedPrefsCookiePersistor cookiePersistor = new SharedPrefsCookiePersistor(AppManager.shared().sharedContext());
            List<Cookie> cookies = cookiePersistor.loadAll();

            if (cookies != null && !cookies.isEmpty()) {
                for (Cookie cookie : cookies) {
                    if (cookie.name().contains("GWD_SESSION")) {
                        user.auth = cookie.value();
                    }
                }
            }

            // Services are looked up through the router and may be absent; each use is skipped
            // when the lookup returns null.
            IUserService iUserService = GoRouter.getInstance().getService(IUserService.class);
            if (iUserService != null) {
                iUserService.saveUser(user);
            }

            ITaskService iTaskService = GoRouter.getInstance().getService(ITaskService.class);

            if (iTaskService != null) {
                // When the profile arrives without error, this records the last check-in time. If
                // a user is logged in, it also writes the profile's point value into that user's
                // grade and saves the user again. Errors are ignored.
                iTaskService.requetPointProfile(false, new ITaskService.OnPointsProfileListener() {
                    @Override
                    public void onPointsProfile(ITaskService.Profile profile, Exception error) {
                        if (error == null) {
                            iTaskService.setLastTimeDaka(profile.getLastTime());
                            if (iUserService != null && iUserService.hasLogin()) {
                                User u = (User) iUserService.sharedUser();
                                u.point.setGrade(profile.getPoint());
                                iUserService.saveUser(u);
                            }
                        }
                    }
                });
            }

            // Success is signalled only after saveUser has been called, so observers of the login
            // state run after the user has been handed to the service.
            PushHelper.updateUIDAlia();
            weakReference.get().getLoginStateLiveData().setValue(true);
            weakReference.get().getLoginSuccessLiveData().setValue(position);
            if (iTaskService != null) {
                iTaskService.updateEvent(Task.E.UserAccount, null, null, null);
            }
        }
    }

    /**
     * Weakly held callback for the SMS code request; it also checks mCleared, so a reply that
     * arrives after onCleared is dropped.
     */
    private class WeakSMSProviderCallback implements SMSProvider.CallBack {

        private WeakReference<LoginViewModel> weakReference;

        public WeakSMSProviderCallback(LoginViewModel viewModel) {
            this.weakReference = new WeakReference<>(viewModel);
        }

        @Override
        public void onSMSCodeGetDone(SMSProvider.Result result, Exception exception) {
            if (weakReference.get() == null || mCleared) {
                return;
            }
            if (exception != null) {
                weakReference.get().getGetMsgCodeExceptionLiveData().setValue(exception);
                return;
            }
            // Disposing the previous countdown before starting a new one leaves only one timer
            // writing to the LiveData.
            if (mCountDownDisposable != null) {
                mCountDownDisposable.dispose();
            }
            // interval emits 0, 1, 2 and so on, one per second starting at once. take(61) stops
            // after 61 ticks, and map turns tick n into 60 − n, so the count runs 60, 59 … 0 over
            // about 60 seconds and then completes.
            Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(61)
                    .map(new Function<Long, Integer>() {
                        @Override
                        public Integer apply(Long aLong) throws Exception {
                            return (int) (60 - aLong);
                        }
                    })
                    .doOnSubscribe(new Consumer<Disposable>() {
                        // Runs at subscription time on the calling thread and disables the code
                        // button before the first tick arrives.
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            getGetMsgCodeCanClickLiveData().setValue(false);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Integer>() {
                        // Keeps the subscription so that a later request or onCleared can stop it.
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            mCountDownDisposable = disposable;
                        }

                        @Override
                        public void onNext(Integer integer) {
                            getCountDownIntegerLiveData().setValue(integer);
                        }

                        // On error the count is forced to 0 and the button is re-enabled, which is
                        // the same end state as a normal completion.
                        @Override
                        public void onError(Throwable throwable) {
                            getCountDownIntegerLiveData().setValue(0);
                            getGetMsgCodeCanClickLiveData().setValue(true);
                        }

                        // Completion follows the 0 tick, so the count already shows 0 and only the
                        // button needs re-enabling.
                        @Override
                        public void onComplete() {
                            getGetMsgCodeCanClickLiveData().setValue(true);
                        }
                    });
            // Clears any earlier request error once the countdown has been set up.
            weakReference.get().getGetMsgCodeExceptionLiveData().setValue(null);
        }
    }
}

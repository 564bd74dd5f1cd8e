/*
 * Drives a change-password screen. requestMessageCode asks the user service to send an SMS code to
 * the bound phone; on success it keeps the returned endpoint in msgCApi and starts a per-second
 * countdown that publishes a retry label. updatePsd first validates the form locally, then posts
 * the code to that stored endpoint and, only when it answers code 1, chains the reset-password
 * request; a successful reset signs the user out. Results reach observers through lazily created
 * LiveData, where a posted null exception means success. updatePsd depends on an earlier
 * successful requestMessageCode, otherwise it reports an expired code.
 */
package com.gallavan.app.user.person;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gallavan.core.exception.DataException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.NetWorkError;
import com.gallavan.core.net.response.ToastException;
import com.gallavan.router.user.IUserService;
import com.dalrarix.router.GoRouter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class PersonOperatViewModel extends ViewModel {

    private String msgCApi;
    private MutableLiveData<Exception> updatePsdExceptionLiveData;
    /**
     * Receives false on every countdown tick, and true when the countdown completes or errors, or
     * when the code request itself fails.
     */
    private MutableLiveData<Boolean> counDownFinishedLiveData;
    private MutableLiveData<String> downInfoLiveData;
    private MutableLiveData<Exception> messageCodeExceptionLiveData;
    /**
     * Kept so onCleared can stop the ticking when the ViewModel goes away.
     */
    private Disposable countDownDis;
    /**
     * The number of ticks: interval starts at 0, so the label counts down from 60 to 0.
     */
    private int mCountDownAll = 61;
    private static final String TAG = "PersonOperatViewModel";


    /**
     * Does nothing at all when the user service cannot be resolved; no LiveData is posted in that
     * case.
     */
    public void requestMessageCode() {

        IUserService userService = GoRouter.getInstance().getService(IUserService.class);
        if (userService != null) {
            userService.requestMsgCode(userService.getUserBindPhone(), "modpass", new IUserService.OnMessageCodeCallback() {
                @Override
                public void onMessageCodeGetDone(String msgCApi, Exception exception) {
                    if (exception != null) {
                        getMessageCodeExceptionLiveData().postValue(exception);
                        // A failed request also posts "finished", so observers see the countdown
                        // as not running.
                        getCounDownFinishedLiveData().postValue(true);
                    } else {
                        PersonOperatViewModel.this.msgCApi = msgCApi;
                        getMessageCodeExceptionLiveData().postValue(null);
                        // interval(0, 1s) emits 0 at once and then one value per second; take(61)
                        // stops after values 0 to 60 and completes. Ticks are delivered on the
                        // main thread.
                        Observable.interval(0, 1, TimeUnit.SECONDS).take(mCountDownAll).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                countDownDis = d;
                            }

                            @Override
                            public void onNext(@NonNull Long aLong) {
                                // Worked example: the first tick, 0, gives 61 - 0 - 1 = 60
                                // seconds, and the last tick, 60, gives 0.
                                int currentSeconds = (int) (mCountDownAll - aLong - 1);
                                String countString = String.format("%ds后重新获取", currentSeconds);
                                getDownInfoLiveData().postValue(countString);
                                getCounDownFinishedLiveData().postValue(false);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                getDownInfoLiveData().postValue("获取验证码");
                                getCounDownFinishedLiveData().postValue(true);
                            }

                            @Override
                            public void onComplete() {
                                getDownInfoLiveData().postValue("获取验证码");
                                getCounDownFinishedLiveData().postValue(true);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * This getter and the other LiveData getters create their instance on first call and return
     * the same one afterwards.
     */
    public MutableLiveData<Boolean> getCounDownFinishedLiveData() {
        if (counDownFinishedLiveData == null) {
            counDownFinishedLiveData = new MutableLiveData<>();
        }
        return counDownFinishedLiveData;
    }

    public MutableLiveData<String> getDownInfoLiveData() {
        if (downInfoLiveData == null) {
            downInfoLiveData = new MutableLiveData<>();
        }
        return downInfoLiveData;
    }

    public MutableLiveData<Exception> getMessageCodeExceptionLiveData() {
        if (messageCodeExceptionLiveData == null) {
            messageCodeExceptionLiveData = new MutableLiveData<>();
        }
        return messageCodeExceptionLiveData;
    }

    /**
     * 修改密码
     *
     * @param msgCode     验证码
     * @param newPsd      新密码
     * @param sureNewPsd  确认新密码
     */
    public void updatePsd(String msgCode, String newPsd, String sureNewPsd) {
        // The checks run in order, and the first one that fails posts a ToastException and returns
        // before any network call.
        if (TextUtils.isEmpty(msgCode)) {
            Exception exception = new ToastException("请填写验证码~");
            getUpdatePsdExceptionLiveData().postValue(exception);
            return;
        }
        if (TextUtils.isEmpty(newPsd)) {
            Exception exception = new ToastException("请填写新密码~");
            getUpdatePsdExceptionLiveData().postValue(exception);
            return;
        }
        // Length bounds enforced: fewer than 6 characters or more than 18 is rejected, so a
        // 5-character password fails and an 18-character one passes.
        if (newPsd.length() < 6) {
            Exception exception = new ToastException("请确认密码长度在6~14位以内");
            getUpdatePsdExceptionLiveData().postValue(exception);
            return;
        }
        if(newPsd.length()>18){
            Exception exception = new ToastException("请确认密码长度在6~14位以内");
            getUpdatePsdExceptionLiveData().postValue(exception);
            return;
        }
        if (TextUtils.isEmpty(sureNewPsd)) {
            Exception exception = new ToastException("请填写确认密码~");
            getUpdatePsdExceptionLiveData().postValue(exception);
            return;
        }
        // An exact, case-sensitive string comparison; any difference posts a mismatch error.
        if (!sureNewPsd.equals(newPsd)) {
            Exception exception = new ToastException("确认密码与新密码不相符，请重新填写");
            getUpdatePsdExceptionLiveData().postValue(exception);
            return;
        }

        // Still empty when no code request has succeeded in this ViewModel, so no request is sent.
        if (TextUtils.isEmpty(msgCApi)) {
            Exception exception = new ToastException("验证码错误或过期，请重新获取验证码~");
            getUpdatePsdExceptionLiveData().postValue(exception);
            return;
        }

        // Step one: submit the SMS code to the stored endpoint, signed. The flatMap below only
        // proceeds to the reset call when this step answers code 1.
        Observable<GWDTResponse> observable = new NetWorkManager.Build().needSign(true).builder().create(Api.class).requestCApi(msgCApi, msgCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).flatMap(new Function<GWDTResponse, ObservableSource<GWDTResponse>>() {
                    @Override
                    public ObservableSource<GWDTResponse> apply(GWDTResponse baseResponse) throws Exception {
                        // A null body or null code raises DataException, and any code other than 1
                        // raises a ToastException carrying the server code and message. Either way
                        // the chain ends and the reset request is never sent.
                        if (baseResponse == null) {
                            throw new DataException();
                        }
                        if (baseResponse.code == null) {
                            throw new DataException();
                        }
                        if (baseResponse.code != 1) {
                            throw new ToastException(baseResponse.code, baseResponse.msg);
                        }
                        // Step two: send the new and confirm passwords with the same "modpass" tag
                        // used for the code request.
                        return new NetWorkManager.Build().needSign(true).builder().create(Api.class).updatePassword(newPsd, sureNewPsd, "modpass").
                                subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                });
        NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<GWDTResponse>() {
            @Override
            public void response(GWDTResponse response) throws Exception {
                // The reset response gets the same null and code-1 checks as step one before it
                // counts as success.
                if (response == null) {
                    throw new DataException();
                }
                if (response.code == null) {
                    throw new DataException();
                }
                if (response.code != 1) {
                    throw new ToastException(response.code, response.msg);
                }
                IUserService userService = GoRouter.getInstance().getService(IUserService.class);
                if (userService != null) {
                    // Signs out after the reset, before the null success value is posted.
                    userService.signOutOnLine(null);
                }
                getUpdatePsdExceptionLiveData().postValue(null);
            }
        }, new NetWorkError() {
            @Override
            public void onFailer(Exception e) {
                // Failures from either request, including the exceptions thrown in the flatMap,
                // end up here.
                getUpdatePsdExceptionLiveData().postValue(e);
            }
        });
    }

    public MutableLiveData<Exception> getUpdatePsdExceptionLiveData() {
        if (updatePsdExceptionLiveData == null) {
            updatePsdExceptionLiveData = new MutableLiveData<>();
        }
        return updatePsdExceptionLiveData;
    }

    @Override
    protected void onCleared() {
        // Disposing stops further ticks; the label is then reset to its idle text.
        if (countDownDis != null) {
            countDownDis.dispose();
        }
        getDownInfoLiveData().postValue("获取验证码");
        super.onCleared();
    }

    /**
     * requestCApi has no path of its own and is sent to whatever full URL is passed, while
     * updatePassword uses the fixed ResetPasswd path.
     */
    private interface Api {
        @Headers("base_url:user")
        @FormUrlEncoded
        @POST("User/ResetPasswd")
        Observable<GWDTResponse> updatePassword(@Field("new_passwd") String newPsd, @Field("new_repasswd") String newRePsd, @Field("tag") String tag);

        @FormUrlEncoded
        @Headers("base_url:user")
        @POST
        Observable<GWDTResponse> requestCApi(@Url String capi, @Field("code") String msgCode);

    }
}

/*
 * Holds the state for the phone binding screens: it checks a phone number, asks UserInfoProvider
 * for an SMS code, then runs a countdown that publishes label text, seconds and button
 * clickability. Binding a phone maps any failure to a ToastException, or on success runs a
 * three-second return countdown with a coloured tip and a finished flag. It can also render a view
 * into a bitmap, save it to the album and post the saved path. Provider callbacks reach the
 * ViewModel through a WeakReference, and onCleared disposes both timers.
 */
package com.gallavan.app.user.person.vm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gallavan.app.user.person.UserInfoProvider;
import com.gallavan.core.AppManager;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.exception.CodeException;
import com.gallavan.core.exception.ExceptionManager;
import com.gallavan.core.net.response.ToastException;
import com.gallavan.core.util.ImageExt;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * Most LiveData getters create their field lazily on first use, so observers and writers share one
 * instance; setValue calls here must run on the main thread.
 */
public class PersonViewModel extends ViewModel {

    /**
     * 用户信息提供者
     */
    private UserInfoProvider mPersonInfoProvider;

    /**
     * Countdown label such as "59秒"; 322 says whether the get-code button may be tapped.
     */
    private MutableLiveData<String> mCountDownLiveData;
    private MutableLiveData<Boolean> mMsgCodeTakeCanClickLiveData;
    /**
     * Subscription of the running code countdown; it is replaced on each successful send and
     * disposed on failure and in onCleared.
     */
    private Disposable mCountDownDisposable;

    /**
     * The same ticks as the label, as plain seconds; 326 receives null after a successful send, or
     * the error.
     */
    private MutableLiveData<Integer> mCountDownSecondLiveData;
    private MutableLiveData<Exception> mCountDownExceptionLiveData;

    private MutableLiveData<Boolean> mBindPhoneStateLiveData;
    private MutableLiveData<Exception> mBindPhoneExceptionLiveData;
    /**
     * Coloured tip shown during the three-second return countdown; 331 turns true when that
     * countdown reaches zero.
     */
    private MutableLiveData<SpannableString> mDelayFinishedTipLiveData;
    private MutableLiveData<Boolean> mFinishedLiveData;

    /**
     * Timer started after a successful bind; disposed before restart and in onCleared.
     */
    private Disposable mDelayTimer;

    /**
     * Set in onCleared; the message-code callback checks it to drop results that arrive after the
     * ViewModel is cleared.
     */
    private boolean mCleared;

    /**
     * Receives the absolute path of the saved image, or null when saving or resolving the file
     * fails.
     */
    public MutableLiveData<String> getWxSavePathLiveData() {
        return wxSavePathLiveData;
    }

    public MutableLiveData<String> getWxQrCodeUrlLiveData() {
        return wxQrCodeUrlLiveData;
    }

    private MutableLiveData<String> wxSavePathLiveData = new MutableLiveData<>();
    private MutableLiveData<String> wxQrCodeUrlLiveData = new MutableLiveData<>();

    /**
     * 发送更换绑定手机的验证码
     *
     * @param phoneNum 手机号
     */
    public void requestUpdatePhoneNumMsgCode(String phoneNum) {
        // Delegates with the "rechange" scene string.
        requestMsgCode(phoneNum,"rechange");
    }

    /**
     * 发送绑定手机的验证码
     *
     * @param phoneNum 手机号
     */
    public void requestBindPhoneNumMsgCode(String phoneNum) {
        // Uses the same "rechange" scene string as the update request.
        requestMsgCode(phoneNum,"rechange");
    }

    /**
     * Disables the button first so repeated taps cannot queue requests; each validation failure
     * publishes a ToastException and re-enables it.
     */
    public void requestMsgCode(String phoneNum, String smsScene) {
        getMsgCodeTakeCanClickLiveData().setValue(false);
        if (TextUtils.isEmpty(phoneNum)) {
            getCountDownExceptionLiveData().setValue(new ToastException("请填写手机号"));
            getMsgCodeTakeCanClickLiveData().setValue(true);
            return;
        }
        if (!ConfigManager.shared().isMobileOfPhoneNum(phoneNum)) {
            getCountDownExceptionLiveData().setValue(new ToastException("手机号码不存在，请重新输入"));
            getMsgCodeTakeCanClickLiveData().setValue(true);
            return;
        }

        // The provider is created on first use and reused by later requests.
        if (mPersonInfoProvider == null) {
            mPersonInfoProvider = new UserInfoProvider();
        }
        // The weak callback keeps a pending request from holding the ViewModel alive.
        mPersonInfoProvider.requestMsgCode(phoneNum, smsScene, new WeakMsgCodeCallback(this));
    }

    /**
     * 绑定手机号
     *
     * @param phoneNum      手机号
     * @param messageCode   手机效验码
     */
    public void bindPhone(String phoneNum, String messageCode) {
        // Checked in order: an empty phone gives code -1 and an empty SMS code gives -2, so
        // observers can tell which field failed; a bad format uses the message-only constructor.
        if (TextUtils.isEmpty(phoneNum)) {
            getBindPhoneExceptionLiveData().setValue(new ToastException(-1, "请填写需要绑定的手机号"));
            return;
        }
        if (TextUtils.isEmpty(messageCode)) {
            getBindPhoneExceptionLiveData().setValue(new ToastException(-2, "请填写短信验证码"));
            return;
        }

        if (!ConfigManager.shared().isMobileOfPhoneNum(phoneNum)) {
            getBindPhoneExceptionLiveData().setValue(new ToastException("手机号码不存在，请重新输入"));
            return;
        }

        if (mPersonInfoProvider == null) {
            mPersonInfoProvider = new UserInfoProvider();
        }
        mPersonInfoProvider.bindPhone(phoneNum, messageCode, new WeakBindPhoneCallback(this));
    }

    public MutableLiveData<String> getCountDownLiveData() {
        if (mCountDownLiveData == null) {
            mCountDownLiveData = new MutableLiveData<>();
        }
        return mCountDownLiveData;
    }

    public MutableLiveData<Boolean> getMsgCodeTakeCanClickLiveData() {
        if (mMsgCodeTakeCanClickLiveData == null) {
            mMsgCodeTakeCanClickLiveData = new MutableLiveData<>();
        }
        return mMsgCodeTakeCanClickLiveData;
    }

    public MutableLiveData<Boolean> getBindPhoneStateLiveData() {
        if (mBindPhoneStateLiveData == null) {
            mBindPhoneStateLiveData = new MutableLiveData<>();
        }
        return mBindPhoneStateLiveData;
    }

    public MutableLiveData<Exception> getBindPhoneExceptionLiveData() {
        if (mBindPhoneExceptionLiveData == null) {
            mBindPhoneExceptionLiveData = new MutableLiveData<>();
        }
        return mBindPhoneExceptionLiveData;
    }

    public MutableLiveData<SpannableString> getDelayFinishedTipLiveData() {
        if (mDelayFinishedTipLiveData == null) {
            mDelayFinishedTipLiveData = new MutableLiveData<>();
        }
        return mDelayFinishedTipLiveData;
    }

    public MutableLiveData<Boolean> getFinishedLiveData() {
        if (mFinishedLiveData == null) {
            mFinishedLiveData = new MutableLiveData<>();
        }
        return mFinishedLiveData;
    }

    public MutableLiveData<Exception> getCountDownExceptionLiveData() {
        if (mCountDownExceptionLiveData == null) {
            mCountDownExceptionLiveData = new MutableLiveData<>();
        }
        return mCountDownExceptionLiveData;
    }

    public MutableLiveData<Integer> getCountDownSecondLiveData() {
        if (mCountDownSecondLiveData == null) {
            mCountDownSecondLiveData = new MutableLiveData<>();
        }
        return mCountDownSecondLiveData;
    }

    /**
     * Draws the view synchronously on the calling thread; the view must already be laid out, since
     * Bitmap.createBitmap throws for zero width or height.
     */
    public void saveWXImage(View view) {
        saveWxIamge(loadBitmapFromView(view));
    }

    private Bitmap loadBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        // A white fill first, so transparent areas come out white in the saved JPEG.
        canvas.drawColor(Color.WHITE);
        v.draw(canvas);

        return b;
    }

    @Override
    protected void onCleared() {
        // Set before disposing, so provider callbacks that arrive later return early.
        mCleared = true;
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
        }
        if (mDelayTimer != null) {
            mDelayTimer.dispose();
        }
        super.onCleared();
    }

    private void saveWxIamge(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // Uses the application-wide context from AppManager rather than the view's context.
        Context context = AppManager.shared().sharedContext();
        ImageExt imageExt = new ImageExt();
        // The file name comes from the current time in milliseconds, and 100 is passed as the
        // quality.
        Uri uri = imageExt.saveToAlbum(context, bitmap,
                System.currentTimeMillis() + ".jpg",
                null, 100);
        if (uri != null) {
            File file = ImageExt.getFileFromMediaUri(context, uri);
            if (file != null) {
                // postValue lets this run off the main thread as well.
                getWxSavePathLiveData().postValue(file.getAbsolutePath());
            } else {
                getWxSavePathLiveData().postValue(null);
            }
        } else {
            getWxSavePathLiveData().postValue(null);
        }
    }

    /**
     * An inner class, so besides the weak reference it also reads the outer fields directly, as in
     * the success branch.
     */
    private class WeakMsgCodeCallback implements UserInfoProvider.PhoneMsgCodeCallback {
        private WeakReference<PersonViewModel> weakReference;

        public WeakMsgCodeCallback(PersonViewModel viewModel) {
            weakReference = new WeakReference<>(viewModel);
        }

        @Override
        public void onGetPhoneMsgCodeDone(Object msgCode, Exception exception) {
            // Drops the result if the ViewModel has been collected or cleared.
            if (weakReference.get() == null || weakReference.get().mCleared) {
                return;
            }
            if (exception != null) {
                // Network errors are replaced by the generic network tip with code -1001; other
                // errors pass through unchanged.
                if (ExceptionManager.isNetErr(exception)) {
                    weakReference.get().getCountDownExceptionLiveData().setValue(new ToastException(-1001, AppManager.shared().sharedContext().getString(com.wg.module_core.R.string.gwd_tip_error_net)));
                } else {
                    weakReference.get().getCountDownExceptionLiveData().setValue(exception);
                }
                // On failure, stops any running countdown and re-enables the button.
                if (weakReference.get().mCountDownDisposable != null) {
                    weakReference.get().mCountDownDisposable.dispose();
                }
                weakReference.get().getMsgCodeTakeCanClickLiveData().setValue(true);
            } else {
                // Disposes the previous countdown, so a resend never leaves two timers writing the
                // label.
                if (mCountDownDisposable != null) {
                    mCountDownDisposable.dispose();
                }
                // 60 秒倒计时
                Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                        .take(62)
                        .map(new Function<Long, Long>() {
                            @Override
                            public Long apply(Long aLong) throws Exception {
                                return 60 - aLong;
                            }
                        })
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                getMsgCodeTakeCanClickLiveData().setValue(false);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Keeps the subscription so a later failure, resend or onCleared
                                // can cancel it.
                                mCountDownDisposable = d;
                            }

                            @Override
                            public void onNext(Long aLong) {
                                int number = aLong.intValue();
                                if (number >= 0) {
                                    getCountDownLiveData().setValue(number + "秒");
                                    getCountDownSecondLiveData().setValue(number);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                getMsgCodeTakeCanClickLiveData().setValue(true);
                            }

                            @Override
                            public void onComplete() {
                                getMsgCodeTakeCanClickLiveData().setValue(true);
                            }
                        });

                // Null on the exception stream tells observers the code was sent.
                weakReference.get().getCountDownExceptionLiveData().setValue(null);
            }
        }
    }

    /**
     * Unlike the message-code callback, this one checks only whether the reference is gone.
     */
    private class WeakBindPhoneCallback implements UserInfoProvider.BindPhoneCallback {
        private WeakReference<PersonViewModel> weakReference;

        public WeakBindPhoneCallback(PersonViewModel viewModel) {
            weakReference = new WeakReference<>(viewModel);
        }

        @Override
        public void onBindPhoneGetDone(Exception exception) {
            if (weakReference.get() == null) {
                return;
            }
            if (exception != null) {
                // Mapping: network errors become -1001 with the network tip; a ToastException is
                // used as is; a CodeException keeps its code and message; anything else becomes
                // -1001 with a fixed retry text.
                ToastException toastException = null;
                if (ExceptionManager.isNetErr(exception)) {
                    toastException = new ToastException(-1001, AppManager.shared().sharedContext().getString(com.wg.module_core.R.string.gwd_tip_error_net));
                } else if (exception instanceof ToastException) {
                    toastException = (ToastException) exception;
                } else if (exception instanceof CodeException) {
                    toastException = new ToastException(((CodeException) exception).getCode(), exception.getMessage());
                } else {
                    toastException = new ToastException(-1001, "验证失败，请稍后重试");
                }
                weakReference.get().getBindPhoneExceptionLiveData().setValue(toastException);
            } else {
                // The error is cleared before the success state is set, so observers of both see a
                // consistent pair.
                weakReference.get().getBindPhoneExceptionLiveData().setValue(null);
                weakReference.get().getBindPhoneStateLiveData().setValue(true);

                if (mDelayTimer != null) {
                    mDelayTimer.dispose();
                }
                // take(4) emits aLong 0 to 3, so number counts 3, 2, 1, 0; the first tip is
                // immediate, and finished turns true about three seconds after success.
                mDelayTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
                        .take(4)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                int number = (int) (3 - aLong);
                                String n = number + "s";
                                String str = "更换绑定成功 " + n + " 后返回";
                                // "更换绑定成功 " is 7 characters (six characters and a space), so 0 to
                                // 7 is grey, then n follows: "3s" is green at 7 to 9 and the rest
                                // is grey.
                                SpannableString span = new SpannableString(str);
                                // ！！ 这个要注意次数关系, 不能乱改的
                                span.setSpan(new ForegroundColorSpan(Color.parseColor("#3D4147")), 0, 0 + 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                span.setSpan(new ForegroundColorSpan(Color.parseColor("#31C3B2")), 0 + 7, 0 + 7 + n.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                span.setSpan(new ForegroundColorSpan(Color.parseColor("#3D4147")), 0 + 7 + n.length(), str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                weakReference.get().getDelayFinishedTipLiveData().setValue(span);
                                if (number == 0) {
                                    weakReference.get().getFinishedLiveData().setValue(true);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });
            }
        }
    }
}

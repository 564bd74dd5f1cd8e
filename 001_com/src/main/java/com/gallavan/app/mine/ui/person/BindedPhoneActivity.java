/*
 * Shows the user's currently bound phone number and lets them start changing it in two steps
 * driven by setStep. INIT shows the number with an update button; MSG_CODE shows a form where a
 * code is sent to that number and then typed in. The get-code button starts a 60-second on-screen
 * countdown and asks PhoneProvider to send a code, and the result comes back in onSendCodeResult.
 * The next button asks PhoneProvider to verify the code; on success, onVerifyResult opens
 * GWDBindPhoneActivity in change mode and finishes this screen. countDownDisposable is shared by
 * the countdown, step changes, send failures and onDestroy.
 */
package com.gallavan.app.mine.ui.person;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavan.app.R;
import com.gallavan.app.mine.provider.PhoneBindHelper;
import com.gallavan.app.mine.provider.PhoneProvider;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.exception.VerificationException;
import com.gallavan.core.net.response.ToastException;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.KeyboardUtil;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.ScreenUtil;
import com.gallavan.core.view.VerificationView;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * Receives PhoneProvider results through the PhoneCallback methods; onUpdateResult and
 * onBindPhoneResult hand theirs straight to PhoneBindHelper.
 */
@Deprecated
public class BindedPhoneActivity extends CommonBaseMVPActivity implements PhoneProvider.PhoneCallback {

    /**
     * Created in onCreate, and again lazily in onClickNextBtn if still null. onClickGetCode uses
     * it with no null check, so it relies on onCreate having run.
     */
    private PhoneProvider phoneProvider;

    @BindView(R.id.app_bar) ViewGroup appBar;

    @BindView(R.id.phone_num) TextView tvPhoneNum;
    @BindView(R.id.step_one_layout) ViewGroup setpOneLayout;
    @BindView(R.id.step_two_layout) ViewGroup stepTwoLayout;

    //头部标题
    @BindView(R.id.title) TextView title;
    // 获取验证码
    @BindView(R.id.get_code) TextView tvGetCode;
    // 输入的验证码
    @BindView(R.id.et_msg_code) EditText etMsgCode;
    // 验证码错误时提示文案
    @BindView(R.id.error_tip) TextView tvErrorTip;
    // 下一步按钮
    @BindView(R.id.next_btn) TextView btnNext;

    /**
     * Read from the "_phone_num" intent extra in onCreate and is null if that extra is absent. It
     * is both displayed and used as the target for sending and verifying the code.
     */
    private String phoneNum;
    private Disposable countDownDisposable;

    private VerificationView verificationView;

    private enum ChangeStep {
        INIT,
        MSG_CODE
    }
    /**
     * Starts as null so the first setStep(INIT) in onCreate gets past the same-step guard and lays
     * out the screen.
     */
    private ChangeStep step = null;

    /**
     * Emits ticks 0..61 one second apart and maps each to 60 minus the tick, so the button reads
     * 60秒 down to 0秒. The last tick maps to -1 and onNext skips it, which leaves a one-second
     * pause before onComplete restores the label and re-enables the button.
     */
    private void startCountDown() {
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .take(60 + 2)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long o) throws Exception {
                        return (60 - o);
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable b) throws Exception {
                        tvGetCode.setEnabled(false);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable b) {
                        // Keeps one countdown alive at a time: a still-running earlier countdown
                        // is disposed before the new subscription replaces it.
                        if (countDownDisposable == null || countDownDisposable.isDisposed()) {
                            countDownDisposable = b;
                        } else {
                            countDownDisposable.dispose();
                            countDownDisposable = b;
                        }
                    }

                    @Override
                    public void onNext(Long aLong) {
                        GWDLoger.d(TAG, "onNext:" + aLong);
                        if (aLong >= 0) {
                            tvGetCode.setText(aLong + "秒");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        tvGetCode.setEnabled(true);
                        tvGetCode.setText(getString(R.string.get_msg_code));
                    }

                    @Override
                    public void onComplete() {
                        tvGetCode.setEnabled(true);
                        tvGetCode.setText(getString(R.string.get_msg_code));
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // An attached verification view is closed first. Otherwise, back from MSG_CODE returns to
        // INIT rather than leaving, and only from INIT does the activity close; the switch relies
        // on onCreate having set step.
        if (verificationView != null && verificationView.isAdded()) {
            verificationView.detachFromWindow();
        } else {
            switch (step) {
                case INIT:{
                    super.onBackPressed();
                    break;
                }
                case MSG_CODE:{
                    setStep(ChangeStep.INIT);
                    break;
                }
            }
        }
    }

    @OnClick({R.id.back})
    void onClickBack() {
        onBackPressed();
    }

    /**
     * The countdown starts before the request is sent, so onSendCodeResult can stop it on failure;
     * the "change" type is passed along with the bound number.
     */
    @OnClick({R.id.get_code})
    void onClickGetCode() {
        startCountDown();
        tvErrorTip.setText(null);
        phoneProvider.sendMsgCode(phoneNum, "change", this);
    }

    /**
     * The next button stays disabled until onVerifyResult re-enables it, so a second verify
     * request can't be sent while one is pending.
     */
    @OnClick({R.id.next_btn})
    void onClickNextBtn() {
        KeyboardUtil.hideSoftInput(this);
        btnNext.setEnabled(false);
        if (phoneProvider == null) {
            phoneProvider = new PhoneProvider();
        }
        phoneProvider.verifyPhone(phoneNum, etMsgCode.getText().toString(), this);
    }

    @OnClick({R.id.update_phone})
    void onClickUpdatePhone() {
        setStep(ChangeStep.MSG_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        setContentView(R.layout.activity_binded_phone);
        ButterKnife.bind(this);

        // When needMarginTop is true, the app bar is pushed down by the status bar height. The
        // cast requires the app bar's layout params to be LinearLayout.LayoutParams.
        if (needMarginTop()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) appBar.getLayoutParams();
            layoutParams.topMargin = ScreenUtil.getStatusBarHeight(getApplicationContext());
            appBar.setLayoutParams(layoutParams);
        }
        setStep(ChangeStep.INIT);

        phoneNum = getIntent().getStringExtra("_phone_num");
        tvPhoneNum.setText(phoneNum);
        if (phoneProvider == null) {
            phoneProvider = new PhoneProvider();
        }
    }

    @Override
    protected void onDestroy() {
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Clears the old tip first. On failure it shows the server message for a ToastException, opens
     * the verification view with the exception's link for a VerificationException, or shows a
     * generic message; it then cancels the countdown and restores the button so the user can
     * retry. A null error means the code went out, and the countdown keeps running.
     */
    @Override
    public void onSendCodeResult(Object model, ApiException erroResponse) {
        tvErrorTip.setText(null);
        if (erroResponse != null) {
            if (erroResponse instanceof ToastException) {
                tvErrorTip.setText(erroResponse.getMessage());
            } else if (erroResponse instanceof VerificationException) {
                if (verificationView == null) {
                    verificationView = VerificationView.INSTANCE(this);
                }
                verificationView.attachToWindow(((VerificationException)erroResponse).getLink());
            } else {
                tvErrorTip.setText("验证码发送失败，请稍后重试");
            }
            // countDownDisposable was set when onClickGetCode subscribed the countdown, which
            // happens before the request goes out.
            countDownDisposable.dispose();
            tvGetCode.setEnabled(true);
            tvGetCode.setText(getString(R.string.get_msg_code));
        }
    }

    /**
     * Re-enables the next button whatever the outcome. On success it opens GWDBindPhoneActivity
     * with isChangedPhone true and no extra params, then finishes so back does not return here.
     */
    @Override
    public void onVerifyResult(Object model, ApiException erroResponse) {
        tvErrorTip.setText(null);
        btnNext.setEnabled(true);
        if (erroResponse != null) {
            if (erroResponse instanceof ToastException) {
                tvErrorTip.setText(erroResponse.getMessage());
            } else {
                tvErrorTip.setText("验证失败，请稍后重试");
            }
        } else {
            GWDBindPhoneActivity.start(this, true, null);
            this.finish();
        }
    }

    @Override
    public void onUpdateResult(Object model, ApiException erroResponse) {
        PhoneBindHelper.handleUpdateResult(this, model, erroResponse);
    }

    @Override
    public void onBindPhoneResult(Object model, ApiException errorResponse) {
        PhoneBindHelper.handleBindPhoneResult(this, model, errorResponse);
    }

    /**
     * Ignores a repeat of the current step. INIT also cancels any running countdown and re-enables
     * the get-code button; MSG_CODE only resets the label and leaves the enabled state as it was.
     */
    private void setStep(ChangeStep step) {
        if (this.step == step) {
            return;
        }
        this.step = step;
        switch (step) {
            case INIT:{
                tvErrorTip.setText(null);
                title.setText(R.string.binded_phone_title);
                stepTwoLayout.setVisibility(View.GONE);
                setpOneLayout.setVisibility(View.VISIBLE);

                if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
                    countDownDisposable.dispose();
                }
                tvGetCode.setEnabled(true);
                tvGetCode.setText(getText(R.string.get_msg_code));
                break;
            }
            case MSG_CODE:{
                tvErrorTip.setText(null);
                title.setText(R.string.update_phone_title);
                setpOneLayout.setVisibility(View.GONE);
                stepTwoLayout.setVisibility(View.VISIBLE);
                tvGetCode.setText(getText(R.string.get_msg_code));
                break;
            }
        }
    }
}
